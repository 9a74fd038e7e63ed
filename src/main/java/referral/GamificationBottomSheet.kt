/*
 * Shows a bottom sheet that lists the referral steps of a GamificationResponse passed in through
 * the fragment arguments, plus a button that opens the deeplink of the first unfinished step. When
 * the view is created, initView hands the response to the presenter, which sorts the steps and
 * calls back into showSteps or showError. The button label and click handler come from the
 * unsorted step list. A click goes through the presenter, which tracks it, opens the deeplink and
 * calls dismiss, and dismiss first reports RESULT_OK to the target fragment.
 */
package referral

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenterBottomSheet
import app.extensions.debouncedClicks
import app.navigation.AppNavigator
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import com.melletix.utils.CurrencyFormatter
import com.melletix.view.DisabledActiveButton

class GamificationBottomSheet : BasePresenterBottomSheet<GamificationPresenter>(), GamificationPresenter.BottomSheetView {

    private val navigator = AppNavigator.getInstance()

    override val presenter = GamificationPresenter.create(this)

    override fun showSteps(steps: List<Step>, gamification: GamificationResponse) {
        val threshold =
            CurrencyFormatter.formatCurrencyMinor(gamification.thresholdAmount,
                    gamification.asset)
        // The threshold is formatted once, so every row gets the same text; swapAdapter with false
        // keeps the existing views instead of removing and recycling them first.
        view!!.findViewById<RecyclerView>(ViewIds.stepsList).swapAdapter(ReferralStepAdapter(steps,
                ReferralStepAdapterType.WELCOME,
                gamification.excludeReferrerToTransact,
                gamification.minUsersToTransact,
                threshold),
                false)
    }

    private fun initView() {
        val extras = arguments
        val gamification: GamificationResponse? = extras?.getParcelable("args.gamification")
        // This runs before the layout manager is set below, and showSteps attaches the adapter
        // during this call; a null response or null step list makes the presenter call showError,
        // which throws.
        presenter.loadSteps(gamification)

        view!!.findViewById<RecyclerView>(ViewIds.stepsList).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
        }
        // This searches the unsorted list, and a step whose isCompleted is null is skipped just
        // like a completed one; if no step matches, the button keeps its layout text and gets no
        // click handler.
        val nextStep = gamification?.steps?.firstOrNull { step -> step.isCompleted == false }
        nextStep?.stepId?.let {
            val deeplinkButton = view!!.findViewById<DisabledActiveButton>(ViewIds.nextStepButton)
            // DEPOSIT, TRANSFER and KYC have their own labels, while CODE and any other id share
            // the generic steps label.
            when (it) {
                ReferralStepType.DEPOSIT -> deeplinkButton.text = getString(R.string.welcome_box_deposit_button)
                ReferralStepType.TRANSFER -> deeplinkButton.text = getString(R.string.welcome_box_transfer_button)
                ReferralStepType.KYC -> deeplinkButton.text = getString(R.string.welcome_box_kyc_button)
                else -> deeplinkButton.text = getString(R.string.welcome_box_mgm_steps_button)
            }
        }

        //On click Navigate to the next step we can do
        if (gamification != null && nextStep != null && nextStep.deeplink != null) {
            val deeplink = nextStep.deeplink
            // Debounced clicks are added to the disposables held by the base class, and errors go
            // to manageGenericError.
            view!!.findViewById<DisabledActiveButton>(ViewIds.nextStepButton).debouncedClicks()
                    .subscribe({ openStepDeeplink(gamification, nextStep, deeplink!!, it) }, { manageGenericError(it) })
                    .addTo(disposables)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
                .inflate(R.layout.fragment_gamification_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun dismiss() {
        // If the sheet is detached or its activity has no intent, the call returns before
        // super.dismiss, so the sheet stays open.
        val navigatingActivity = activity ?: return
        val intent = navigatingActivity.intent ?: return
        // The activity's own intent is passed as the result data; nothing is sent when no target
        // fragment was set.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        super.dismiss()
    }

    /**
     * Opens the deeplink with the given url
     *
     * @param deeplink deeplink to be opened
     */
    override fun openDeeplink(deeplink: String) {
        activity?.let { navigator.openDeeplink(it, deeplink) }
    }

    override fun showError() {
        // loadSteps is called from initView, so throwing here turns a missing response or step
        // list into a crash during onViewCreated.
        throw IllegalStateException("This class requires gamification steps and a title to be initialized")
    }

    private fun openStepDeeplink(gamification: GamificationResponse, nextStep: Step, deeplink: String, click: Any?) {
        // indexOf searches the unsorted list, so the tracked index follows the response order, not
        // the display order. For example, with steps [KYC incomplete, CODE complete], the sheet
        // shows CODE first, yet a click on the button reports step0.
        val stepIndex = gamification.steps?.indexOf(nextStep)
        stepIndex?.let { presenter.onStepClicked(deeplink, it) }
    }

    companion object {
        /**
         * The response is stored under the same key that initView reads.
         */
        fun newInstance(gamification: GamificationResponse): GamificationBottomSheet {
            val fragment = GamificationBottomSheet()
            val args = Bundle()
            args.putParcelable("args.gamification", gamification)
            fragment.arguments = args
            return fragment
        }
    }
}
