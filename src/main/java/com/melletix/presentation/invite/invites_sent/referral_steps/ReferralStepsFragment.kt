/*
 * Shows one invitation's progress: a title, the referred image, the list of referral steps, and an
 * action that starts a SEND transaction with a reminder message. On view creation the fragment
 * reads the invitation id, destination and referral status from the host activity's intent and
 * submits them to the presenter, which then drives the screen through the ReferralView callbacks.
 * Taps on the title, icon and button are debounced Rx streams held in disposables. Views are
 * looked up by id in each callback rather than cached.
 */
package com.melletix.presentation.invite.invites_sent.referral_steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import com.melletix.utils.CurrencyFormatter
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.referral4.ReferralPresenter as ReferralStepsPresenter
import app.res.ViewIds
import app.rx.addTo
import referral.ReferralStepAdapter
import app.ui.util.ImageLoader

internal class ReferralStepsFragment : CachedViewFragment<ReferralStepsPresenter>(), ReferralStepsPresenter.ReferralView {

    override val presenter: ReferralStepsPresenter = ReferralStepsPresenter.create(this)

    override val screenName: String? = "my_invites_MGM_steps"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through a copy of the inflater themed with AppTheme, so the layout gets that
        // theme whatever the host activity uses.
        val appContext = ContextThemeWrapper(activity, R.style.AppTheme)
        val cloneContext = inflater.cloneInContext(appContext)
        return cloneContext.inflate(R.layout.fragment_referral_steps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindViews()
    }

    private fun setupViews() {
        // Arguments are submitted before any view is set up or any click subscription exists.
        readArguments(activity?.intent?.extras)
        with(requireView()) {
            initToolbar(findViewById(ViewIds.toolbar), "", true)
            findViewById<Toolbar>(ViewIds.toolbar).apply {
                elevation = 0f
            }
            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(activity)
                setHasFixedSize(true)
            }
        }
    }

    private fun bindViews() {
        with(requireView()) {
            // Taps on the title and on the icon both ask the presenter for the user id, and any
            // stream error goes to showFatalError.
            findViewById<TextView>(ViewIds.title).debouncedClicks()
                .subscribe({ presenter.displayUserId() }, { showFatalError(it) })
                .addTo(disposables)
            findViewById<ImageView>(ViewIds.icon).debouncedClicks()
                .subscribe({ presenter.displayUserId() }, { showFatalError(it) })
                .addTo(disposables)
            findViewById<AppCompatButton>(ViewIds.actionButton).debouncedClicks()
                .subscribe({ presenter.sendReferral() }, { showFatalError(it) })
                .addTo(disposables)
        }
    }

    private fun readArguments(arguments: Bundle?) {
        val invitationId = arguments?.getString("args.referral_steps.id")
        val destination = arguments?.getString("arg.destination")
        val referralStatus = arguments?.getParcelable<ReferralResponse>("arg.referral_status")
        // Any of the three is null if its extra is missing; they are passed on as they are.
        this.presenter.submitReferral(invitationId, destination, referralStatus)
    }

    override fun showReward(amount: Long, currency: String, destination: String, reward: String) {
        // The reward text is inserted into the reminder message, which opens the transaction
        // screen together with the amount, currency and destination the presenter supplies.
        val message = getString(R.string.myinvites_inprogress_reminder_message, reward)
        logoutManager.startTransaction(baseActivity, "SEND", amount, currency, destination, null, null, null, message, null)
    }

    override fun showUserId(userId: String) {
        logoutManager.openPublicProfileById(baseActivity, userId)
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(ViewIds.title).text = title
    }

    override fun showReferredImage(url: String) {
        // Loads the URL into the icon with the default error image, then makes the icon visible.
        ImageLoader.loadUrl(
            requireView().findViewById(ViewIds.icon),
            url,
            ImageLoader.defaultError
        )
        requireView().findViewById<ImageView>(ViewIds.icon).show()
    }

    override fun showSteps(steps: List<Step>, gamification: GamificationResponse) {
        with(requireView()) {
            findViewById<RecyclerView>(ViewIds.recyclerView).swapAdapter(
                ReferralStepAdapter(
                    steps,
                    ReferralStepAdapterType.REFERRER,
                    gamification.excludeReferrerToTransact,
                    gamification.minUsersToTransact,
                    CurrencyFormatter.formatCurrencyMinor(
                        gamification.thresholdAmount,
                        gamification.thresholdCurrency
                    )
                ),
                false
            )
        }
    }

    /**
     * The loading state only toggles the loading view's visibility through the show and hide
     * extensions.
     */
    override fun showLoading() {
        requireView().findViewById<View>(ViewIds.loading).show()
    }

    override fun hideLoading() {
        requireView().findViewById<View>(ViewIds.loading).hide()
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showSubmitError() {
        throw IllegalStateException("This class requires a user ID to be initialized")
    }
}
