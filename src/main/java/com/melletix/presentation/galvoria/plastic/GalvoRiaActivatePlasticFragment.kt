/*
 * Runs the screen that activates a delivered physical card, acting as the view for
 * GalvoRiaActivationPresenter. During view setup it copies the card id from the host intent into
 * the presenter and sends button taps to it. The presenter's callbacks toggle the loading overlay,
 * show a confirmation dialog whose positive button calls presenter.activateCard, and through
 * showScreen open the success screen, set RESULT_OK and finish the host.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import app.binding.LoadingActionBinding as FragmentGalvoRiaActivatePlasticBinding
import com.melletix.utils.CancelableConfig
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlertForHost
import app.galvoria.GalvoRiaActivationPresenter
import success.SuccessOperationConfig
import app.viewutil.hide
import app.viewutil.show
import app.extensions.viewBinding

class GalvoRiaActivatePlasticFragment : CachedViewFragment<GalvoRiaActivationPresenter>(R.layout.fragment_verse_card_activate_plastic),
    GalvoRiaActivationPresenter.GalvoRiaActivationView {
    override val presenter: GalvoRiaActivationPresenter = GalvoRiaActivationPresenter.create(this)

    override val screenName = "plastic_delivery_activation_screen"

    /**
     * The binding type is LoadingActionBinding, imported under this alias.
     */
    private val binding: FragmentGalvoRiaActivatePlasticBinding by viewBinding(FragmentGalvoRiaActivatePlasticBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindClickListeners()
    }

    private fun setupToolbar() {
        initToolbar(binding.toolbar, "", true)
        // This is set during onViewCreated, before any tap can reach the presenter. It is null
        // when the host has no intent or no "arg.card_id" extra.
        presenter.pendingCardId = baseActivity.intent?.getStringExtra("arg.card_id")
    }

    override fun showScreen(screenConfig: SuccessOperationConfig) {
        logoutManager.showSuccessScreen(baseActivity, screenConfig)
        // The result is set before finish so the caller receives RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    private fun bindClickListeners() {
        binding.btnAction.setOnClickListenerSafe { presenter.onActivateClicked() }
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun onCardActivated() {
        // Only the positive button is wired to presenter.activateCard. The dialog can be
        // cancelled, and the negative button is given no action.
        showAlertForHost(
            FeedbackMessage(description = getString(R.string.verse_card_physical_activate_popup_body)),
            DialogPositiveButton(getString(R.string.verse_card_physical_activate_popup_CTA), presenter::activateCard),
            DialogNegativeButton(getString(R.string.action_cancel)),
            CancelableConfig(true)
        )
    }
}
