/*
 * Shows a screen with a terms sentence whose link part opens the terms page, plus a button that
 * accepts the terms, with both actions handled by TermsPresenter. The presenter answers through
 * TermsView: showTermsUrl opens the page in a secure web view, showLoading and onTermsAccepted
 * toggle the button's spinner, and close finishes the host activity with RESULT_OK. All wiring
 * happens in setupViews once the view exists.
 */
package com.melletix.presentation.settings.tierlimits.elrevik

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.minors.TermsPresenter
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.databinding.FragmentHappy18BirthdayBinding
import com.melletix.utils.FormatLinkSpan

class Happy18BirthdayFragment :
    CachedViewFragment<TermsPresenter>(R.layout.fragment_happy18_birthday),
    TermsPresenter.TermsView {


    override val presenter = TermsPresenter.create(this)
    override val screenName = "minor_odd_18_info_screen"

    private val binding: FragmentHappy18BirthdayBinding by viewBinding(FragmentHappy18BirthdayBinding::bind)

    private fun setupViews() {

        binding.navbar.addLeftBackButton()

        setupTermsText()

        binding.informationIllustration.setCaption(getString(R.string.emoji_party_popper), R.color.verse_light)

        binding.parentalButton.setOnClickListenerSafe(::onParentalButtonClick)
    }

    private fun onParentalButtonClick(view: View) {
        presenter.onAcceptTerms()
    }

    /**
     * The link text must appear inside the formatted terms sentence; indexOf finds its first
     * occurrence, so a link of length 5 starting at index 20 gets a span covering 20 to 25.
     */
    private fun setupTermsText() {
        val termsLink = getString(R.string.minor_odd_18_info_screen_link)
        val fullText = getString(R.string.minor_odd_18_info_screen_terms, termsLink)
        val spannableContent = SpannableString(fullText)
        val urlStartIndex = fullText.indexOf(termsLink)
        val spanEndIndex = urlStartIndex + termsLink.length
        spannableContent.setSpan(
            FormatLinkSpan(
                context,
                { _, _ -> presenter.onTermsClicked() },
                TextFormat(fullText, FormatType.VERSE.name, "/ifemptywontletclick")
            ),
            urlStartIndex,
            spanEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.termsAndConditions.setText(spannableContent)
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        binding.termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance())
    }


    override fun close() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showTermsUrl(url: String) {
        logoutManager.openSecureWeb(
            baseActivity,
            10088,
            SecureWebParams(getString(R.string.settings_list_terms), WebViewInfo(url))
        )
    }

    override fun showLoading() {
        binding.parentalButton.showLoading()
    }

    /**
     * Acceptance only stops the spinner here and does not close the screen by itself.
     */
    override fun onTermsAccepted() {
        binding.parentalButton.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
