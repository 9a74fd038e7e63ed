/*
 * Shows the app-unavailable screen with an FAQ button. After the view is created, the button is
 * wired so that a click asks SupportPresenter to open support. openUrl, a SupportView callback,
 * wraps the given URL in WebViewInfo and opens it through the navigator's secure web screen, using
 * baseActivity as the context. screenName reports the subtitle field.
 */
package com.melletix.presentation.error

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import databinding.FragmentAppUnavailableBinding
import app.extensions.viewBinding
import app.screens.SupportPresenter
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe

class AppUnavailableFragment :
        CachedViewFragment<SupportPresenter>(
                R.layout.fragment_app_unavailable
        ),
        SupportPresenter.SupportView {

    override val presenter: SupportPresenter = SupportPresenter.create(this)
    private val bindingDelegate = viewBinding(FragmentAppUnavailableBinding::bind)
    private val binding: FragmentAppUnavailableBinding by bindingDelegate
    /**
     * Set once at declaration and never reassigned, so screenName always returns this same value.
     */
    private val subtitle: String = ""

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFaqButton()
    }

    private fun setupFaqButton() {
        binding.btnActionFaq.setOnClickListenerSafe(::onFaqClicked)
    }

    private fun onFaqClicked(view: View) {
        presenter.openSupport()
    }

    override fun openUrl(url: String) {
        navigator.openSecureWeb(
                baseActivity,
                secureWebParams = SecureWebParams(
                        "",
                        WebViewInfo(url)
                )
        )
    }

    override val screenName: String
        get() = subtitle
}
