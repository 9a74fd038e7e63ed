/*
 * Shows the legal screen with links to the terms and the privacy policy. Cached Constants from
 * SettingsRepository are stored in a field and used to hide links that have no URL. A click sends
 * that link's URL to the presenter, which calls back showTerms or showPrivacyPolicy. Those
 * callbacks open a web view through logoutManager, using the cookie settings from the same stored
 * constants.
 */
package com.melletix.presentation.settings.legal

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.Constants
import com.melletix.utils.ViewUtils
import com.melletix.utils.IconUtils
import app.extensions.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import legal.LegalPresenter
import app.rx.addTo
import app.repository.SettingsRepository
import app.ui.util.setOnClickListenerSafe

class LegalFragment :
    CachedViewFragment<LegalPresenter>(R.layout.fragment_legal),
    LegalPresenter.LegalView {

    override val presenter: LegalPresenter = LegalPresenter.create(this)

    /**
     * This is set only once the cached constants arrive. The click handlers check that it is
     * initialized, but openWebView reads it without a check, so showTerms and showPrivacyPolicy
     * must run only after it is set.
     */
    lateinit var constants: Constants

    /**
     * The binding is created from the fragment's view through LegalBindingFunction.
     */
    private val binding by viewBinding(
        LegalBindingFunction
    )


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The layout is inflated from the constructor argument, so the binding is usable here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindViews()
    }

    override fun clearViewCache() = Unit

    private fun setupToolbar() {
        binding.toolbar.addLeftBackButton()

        // SRC_IN replaces the illustration's colours with the theme colour while keeping its
        // shape; in light mode any earlier filter is cleared.
        if (IconUtils.isDarkMode()) {
            val iconColor = ViewUtils.getThemeColor(context, R.attr.accentContrastColor)
            binding.illustration.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        } else {
            binding.illustration.clearColorFilter()
        }
    }

    private fun bindViews() {
        // If the filter rejects the constants, nothing is emitted: the links keep their layout
        // visibility and clicks are ignored. The results are observed on the main thread because
        // they touch views and the field.
        SettingsRepository.create()
            .getCachedConstants()
            .filter(ConstantsValidPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { constants ->
                this.constants = constants
            }
            .subscribe({ constants ->
                updateLinkVisibility(constants)
            }, { showFatalError(it) })
            .addTo(disposables)

        binding.legalTerms.setOnClickListenerSafe {
            // Clicks made before the constants have loaded are dropped.
            if (::constants.isInitialized) presenter.onTermsClick(constants.termsWebview)
        }

        binding.privacyPolicy.setOnClickListenerSafe {
            if (::constants.isInitialized) presenter.onPrivacyClick(constants.privacyWebview)
        }
    }

    private fun updateLinkVisibility(constants: Constants) {
        // A null or empty URL hides the row; for example, termsWebview "" makes the terms row
        // GONE.
        binding.legalTerms.visibility = if (constants.termsWebview.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.privacyPolicy.visibility = if (constants.privacyWebview.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The request code tells the result handler which page was opened.
     */
    private fun openWebView(url: String?, title: String, requestCode: Int) {
        logoutManager.openWebView(
            fragment = this@LegalFragment,
            externalTitle = title,
            webViewInfo = WebViewInfo(url),
            requestCode = requestCode,
            cookieSettings = constants.cookieSettings,
        )
    }

    override fun showTerms(url: String?) {
        openWebView(url, getString(R.string.settings_list_terms), REQUEST_TERMS)
    }

    override fun showPrivacyPolicy(url: String?) {
        openWebView(url, getString(R.string.settings_list_privacy), REQUEST_PRIVACY_POLICY)
    }

    private companion object {
        private const val REQUEST_TERMS = 10088
        private const val REQUEST_PRIVACY_POLICY = 10078
    }
}
