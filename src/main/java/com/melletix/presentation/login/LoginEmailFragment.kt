/*
 * Runs the screen where the user enters an email address to request a one-time code, passing input
 * to an EmailVerificationPresenter and reacting to its callbacks. Setup calls presenter.init and
 * focuses the email field. Each edit after the initial value goes to onEmailChanged, and the
 * presenter answers with showEmailValid or showEmailInvalid to toggle the next button. A next
 * click sends the field's text to onNext. showOtpRequest opens the code screen with the
 * verification id, email and auth key id, and the contact-us button goes to onContinueClicked.
 */
package com.melletix.presentation.login

import android.os.Bundle
import com.jakewharton.rxbinding2.view.clicks
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.auth.email.EmailVerificationPresenter
import app.base.CachedViewFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melletix.R
import com.melletix.presentation.support.SupportTicketType
import com.melletix.utils.ViewUtils
import com.melletix.view.DisabledActiveButton
import app.extensions.hide
import app.extensions.show
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.addTo
import app.res.ViewIds

class LoginEmailFragment :
    CachedViewFragment<EmailVerificationPresenter>(),
    EmailVerificationPresenter.View2 {

    private val screenTag: String = "email_otp_request"

    override val screenName: String
        get() = screenTag

    /**
     * Built when the fragment is constructed, with this fragment as its view.
     */
    override val presenter: EmailVerificationPresenter =
        EmailVerificationPresenter.create(this)

    // Looks a view up once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing root view or id returns null uncached, so later calls retry the lookup.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_email, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so a new view is not served stale ones.
        clearViewCache()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        bindViews()
    }

    private fun bindViews() {
        RxTextView.textChanges(findCachedView(ViewIds.email) as EditText)
            .skipInitialValue()
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .map(CharSequence::toString)
            .subscribe(
                {
                    presenter.onEmailChanged(it)
                },
            )

        ((findCachedView(ViewIds.next) as DisabledActiveButton)).clicks().subscribe(
            {
                // Reads the field at click time rather than relying on the last emitted value.
                presenter.onNext((findCachedView(ViewIds.email) as EditText).text.toString())
            },
            ::showFatalError,
        ).addTo(disposables)

        (findCachedView(ViewIds.contact_us_button) as TextView).clicks().subscribe(
            {
                presenter.onContinueClicked()
            },
            ::showFatalError,
        ).addTo(disposables)
    }

    private fun setupToolbar() {
        initToolbar((findCachedView(ViewIds.toolbar) as Toolbar), "", true)
        (findCachedView(ViewIds.toolbar) as Toolbar).elevation = 0.0f
        // Runs from setupToolbar, which onActivityCreated calls before bindViews, so init happens
        // before any input is subscribed.
        presenter.init()
        (findCachedView(ViewIds.email) as EditText).requestFocus()
    }

    override fun showEmailValid() {
        (findCachedView(ViewIds.next) as DisabledActiveButton).isEnabled = true
    }

    override fun showEmailInvalid() {
        (findCachedView(ViewIds.next) as DisabledActiveButton).isEnabled = false
    }

    override fun showMaskedEmailText(maskedEmail: String) {
        (findCachedView(ViewIds.email_description) as TextView).text =
            ViewUtils.highlightSubstring(
                context,
                getString(R.string.sca_hint_email_description, maskedEmail),
                maskedEmail,
                R.attr.darkColor,
            )
    }

    override fun showOtpRequest(
        verificationId: String,
        email: String,
        authKeyId: String,
    ) {
        // Hands the presenter's values to the code screen, which reads them back from its intent
        // extras.
        logoutManager.openLoginEmailCode(baseActivity, verificationId, email, authKeyId)
    }

    override fun showNextScreen() {
        // Opens the support ticket only while the fragment has a context.
        context?.let {
            logoutManager.openSupportTicket(this, parentFragmentManager, SupportTicketType.OTHER)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun showLoading() {
        show(findCachedView(ViewIds.progress) as ProgressBar)
    }

    override fun hideLoading() {
        hide(findCachedView(ViewIds.progress) as ProgressBar)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }
}
