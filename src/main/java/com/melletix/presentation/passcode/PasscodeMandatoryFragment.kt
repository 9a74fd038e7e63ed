/*
 * Shows a screen that requires the user to create a passcode. Its button calls the presenter's
 * onProceed, and openSetPasscodeScreen is the view callback that starts passcode setup through
 * logoutManager. When an OK result arrives for request code 37181, the hosting activity finishes.
 * Errors on that stream go to manageGenericError.
 */
package com.melletix.presentation.passcode

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.databinding.FragmentPasscodeMandatoryBinding
import passcode.PasscodeIntroPresenter

class PasscodeMandatoryFragment : CachedViewFragment<PasscodeIntroPresenter>(com.melletix.R.layout.fragment_passcode_mandatory),
    PasscodeIntroPresenter.PasscodeIntroView {

    override val presenter: PasscodeIntroPresenter = PasscodeIntroPresenter.create(this)
    override val screenName = "sca_tier2_mandatory_screen"
    private val binding by viewBinding(FragmentPasscodeMandatoryBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

    override fun openSetPasscodeScreen() {
        logoutManager.openSetPasscode(baseActivity)
    }

    private fun bindViews() {
        binding.btnCreatePasscode.setOnClickListenerSafe { presenter.onProceed() }

        // The subscription goes into disposables, so it is released together with the fragment's
        // other subscriptions.
        onOkActivityResultForCode(37181)
            .subscribe(
                {
                    baseActivity.finish()
                },
                { manageGenericError(it) }
            )
            .addTo(disposables)
    }
}
