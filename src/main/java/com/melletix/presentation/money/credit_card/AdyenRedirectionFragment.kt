/*
 * Runs the Adyen redirect and 3DS2 steps for a card and closes its host activity with the outcome.
 * On activity creation it builds the redirect and 3DS2 components and subscribes to results the
 * activity forwards. It then reads the finish id, flow and action from the activity's intent and
 * hands the action to the matching component. Both components push their output to
 * presenter.submitAction, and the presenter answers through the view methods here. Success puts
 * the CardsResponse into the activity's intent and returns RESULT_OK. Component errors, non-API
 * errors and cancelled redirects return RESULT_CANCELED with that intent.
 */
package com.melletix.presentation.money.credit_card

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import app.base.CachedViewFragment
import app.bankaccount.GooglePayRepository
import app.cards2.AddCardPresenter
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.navigation.ActivityResultBundle
import app.rx.addTo
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.redirect.RedirectComponent
import com.melletix.R
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.error.APIError

class AdyenRedirectionFragment : CachedViewFragment<AddCardPresenter>(), AddCardPresenter.AddCardView {

    override val presenter: AddCardPresenter = AddCardPresenter.create(this)

    private lateinit var redirectComponent: RedirectComponent
    private lateinit var threeDSComponent: Adyen3DS2Component
    private var returnUrl: String? = null
    /**
     * Set only when a redirect action is handled. The cancel handler closes the screen only after
     * that, so a cancel during the 3DS2 steps does not.
     */
    private var redirectStarted: Boolean = false

    fun getScreenTag(): String? = returnUrl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_adyen_redirection, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The components must exist before restoreArguments, because showAdyenAction uses the
        // lateinit fields. Any throw in these steps logs the error and finishes the activity.
        try {
            setupComponents()
            bindActivityResults()
            restoreArguments(activity?.intent?.extras)
        } catch (ex: Throwable) {
            logError(ex)
            baseActivity.finish()
        }
    }

    private fun restoreArguments(arguments: Bundle?) {
        arguments?.run {
            val finishId = getString("args.redirection.finish_id")
            // A missing flow extra makes this cast fail, which the try in onActivityCreated
            // catches.
            val addCard = getSerializable("args.redirection.is_add_card") as AddCardFlow
            presenter.setCardAndFlow(finishId, addCard)
            // With no action extra, the flow is still set but no component is started.
            getParcelable<AdyenAction>("args.redirection.action")?.run(::showAdyenAction)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupComponents() {
        val paymentFactory = GooglePayRepository.Companion
        redirectComponent = paymentFactory.createRedirectComponent(baseActivity)
        // These observers are tied to the activity's lifecycle, not the fragment's view.
        redirectComponent.observe(baseActivity) { presenter.submitAction(it) }
        redirectComponent.observeErrors(baseActivity) {
            logError(it.exception)
            finishCancelled()
        }
        threeDSComponent = paymentFactory.createAdyen3DS2Component(baseActivity)
        threeDSComponent.observe(baseActivity) { presenter.submitAction(it) }
        threeDSComponent.observeErrors(baseActivity) {
            logError(it.exception)
            finishCancelled()
        }
    }

    private fun bindActivityResults() {
        onActivityCancelResult(143913) {
            if (redirectStarted) finishCancelled()
        }
            .observeOnMain()
            .subscribe(::handleRedirectResult, ::showFatalError)
            .addTo(disposables)
    }

    private fun handleRedirectResult(result: ActivityResultBundle) {
        // A result with no data is ignored. Otherwise the redirect component parses the returned
        // intent and emits through its observer to presenter.submitAction.
        result.data?.run(redirectComponent::handleIntent)
    }

    private fun finishCancelled() {
        // Returns the launching intent as result data, so the caller gets back its own extras.
        baseActivity.setResult(Activity.RESULT_CANCELED, baseActivity.intent)
        baseActivity.finish()
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(R.id.progress).show()
    }

    override fun showAdyenAction(action: AdyenAction) {
        // Action types other than these three are ignored.
        when (action.type) {
            "redirect" -> {
                redirectStarted = true
                redirectComponent.handleAction(baseActivity, action.toRedirectionAction())
            }
            "threeDS2Fingerprint" ->
                threeDSComponent.handleAction(baseActivity, action.to3DS2FingerprintAction())
            "threeDS2Challenge" ->
                threeDSComponent.handleAction(baseActivity, action.to3DS2ChallengeAction())
        }
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.progress).hide()
    }

    override fun finish(response: CardsResponse?) {
        // A null response still returns RESULT_OK, just without the cards_response extra.
        response?.run { baseActivity.intent.putExtra("args.redirection.cards_response", response) }
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }

    /**
     * Only API errors reach the user. Others are logged and cancel the activity.
     */
    override fun manageError(e: Throwable) {
        when (e) {
            is APIError -> showFatalError(e)
            else -> {
                logError(e)
                finishCancelled()
            }
        }
    }
}
