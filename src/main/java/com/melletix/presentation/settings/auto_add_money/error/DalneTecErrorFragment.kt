/*
 * Error screen fragment that lets the user retry or cancel a DalneTecRequest. It reads the request
 * from the host activity's intent and sends retries to DalneTecPresenter. The presenter answers
 * through the DalneTecView callbacks. Loading and error switch the primary button between spinner
 * and button. A result opens the success screen and finishes the host.
 */
package com.melletix.presentation.settings.auto_add_money.error

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.deposit.DalneTecPresenter
import app.extensions.viewBinding
import success.SuccessOperationConfig
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.databinding.FragmentDalneTecErrorBinding

class DalneTecErrorFragment : CachedViewFragment<DalneTecPresenter>(
    R.layout.fragment_auto_add_money_error
), DalneTecPresenter.DalneTecView {

    override val presenter: DalneTecPresenter = DalneTecPresenter.create(this)

    private val binding by viewBinding(FragmentDalneTecErrorBinding::bind)

    /**
     * Lazy, so the extra is first read on a retry click. The cast throws if the extra is missing
     * or of another type.
     */
    private val request by lazy {
        baseActivity.intent.getSerializableExtra("args.error.params") as DalneTecRequest
    }

    override fun showResult(config: SuccessOperationConfig) {
        logoutManager.openSuccessScreen(baseActivity, config)
        // Finishes the host after opening the success screen, so back does not return to this
        // error.
        baseActivity.finish()
    }

    override fun showLoading() {
        binding.primaryAction.showLoading()
    }

    override fun showError() {
        binding.primaryAction.showButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.secondaryAction.setOnClickListenerSafe {
            // Sets the result before finishing so the caller receives RESULT_CANCELED.
            baseActivity.setResult(Activity.RESULT_CANCELED)
            baseActivity.finish()
        }

        binding.primaryAction.setOnClickListenerSafe {
            // Retries with the same request that was passed in the intent.
            presenter.tryAgain(request)
        }
    }
}
