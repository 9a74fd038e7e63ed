/*
 * Shows a bottom sheet that lets the user choose how to handle a group expense that has
 * rejections: leave it as it is, split it, or revert the rejections. After the activity is
 * created, the sheet reads its arguments and passes them to the presenter, which fills in the
 * rejection count and the split option. Each option click calls the presenter, and the result of
 * that request either returns the updated expense to the target fragment or shows an error.
 */
package expense.rejection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BasePresenterBottomSheet
import app.extensions.hide
import app.extensions.show
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.groups.GroupExpense
import com.melletix.utils.NotificationHelper
import com.melletix.view.SettingsView

class RejectionBottomSheet : BasePresenterBottomSheet<RejectionPresenter>(), RejectionPresenter.RejectionView {

    /**
     * Created when the fragment is constructed, using the presenter's default repository and
     * analytics tracker.
     */
    override var presenter = RejectionPresenter.create(this)


    /**
     * The presenter calls this once a rejection request succeeds or fails, and calls showProgress
     * when the request is subscribed.
     */
    override fun hideProgress() {
        requireView().findViewById<View>(ViewIds.progressView).hide()
    }

    override fun showError(error: Throwable) {
        logError(error)

        // Posting to the coordinator layout puts the snackbar on the view's message queue; if the
        // view is already gone, the error is only logged.
        view?.findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout)?.post {
            /* Show the error message in a snackbar */
            val snackbar = requireView().findViewById<CoordinatorLayout>(ViewIds.coordinatorLayout)
            NotificationHelper.showColoredSnackbar(snackbar, error.message, 1)
        }
    }

    override fun onMissingArguments() {
        /*
         * A required argument for this bottom sheet dialog fragment to function
         * is missing, throw an error and crash.
         */
        error("This class requires a group ID and expense ID to be initialized")
    }

    override fun hideSplitOption() {
        requireView().findViewById<SettingsView>(ViewIds.splitOption).hide()
    }

    override fun showRejectionCount(count: Int) {
        // The count both picks the plural form and fills its placeholder.
        requireView().findViewById<TextView>(ViewIds.rejectionLabel).text = resources.getQuantityString(R.plurals.seltevo_manage_rejection_label, count, count)
    }

    /**
     * The presenter calls this only when more than one member has not rejected, and passes the
     * member count minus one; for example, 5 members with 2 rejections puts 4 in the title.
     */
    override fun showSplitOption(numberOfMembers: String) {
        requireView().findViewById<SettingsView>(ViewIds.splitOption).setTitle(getString(R.string.seltevo_manage_rejection_split_option, numberOfMembers))
    }

    override fun returnExpense(expense: GroupExpense) {
        /* Pass the expense back to the target fragment */
        activity?.intent?.let { intent ->
            intent.putExtra("arg.expense", expense)
            // The expense goes under the key arg.expense with RESULT_OK to whichever fragment set
            // this sheet's target and request code.
            targetFragment?.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_OK,
                    intent
            )

            /* Finish this fragment */
            super.dismiss()
        }
    }

    override fun showProgress() {
        requireView().findViewById<View>(ViewIds.progressView).show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Running this after the view exists lets requireView() in the listener binding find the
        // inflated layout.
        loadArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // this is the content theme for the bottom sheet dialog fragment
        val ctx = ContextThemeWrapper(activity, R.style.AppTheme)
        return inflater.cloneInContext(ctx).inflate(R.layout.fragment_group_expense_rejection_bottom_sheet, container, false)
    }

    private fun bindClickListeners() {
        requireView().findViewById<SettingsView>(ViewIds.doNothingOption).setOnClickListener(this::onDoNothingClicked)
        requireView().findViewById<SettingsView>(ViewIds.splitOption).setOnClickListener(this::onSplitClicked)
        requireView().findViewById<SettingsView>(ViewIds.revertOption).setOnClickListener(this::onRevertClicked)
    }
    private fun onDoNothingClicked(v: View) {
        presenter.leaveExpenseUnchanged()
    }

    private fun loadArguments() {
        bindClickListeners()

        val groupId = this.arguments?.getString("args.reject.group.id")
        val expenseId = this.arguments?.getString("args.reject.expense.id")
        // Bundle.getInt returns 0 for an absent key, so the two counts are null only when the
        // whole arguments bundle is missing.
        val numberOfMembers = this.arguments?.getInt("args.reject.members")
        val numberOfRejections = this.arguments?.getInt("args.reject.rejections")

        /* Let the presenter handle the verification and loading */
        presenter.loadRejection(groupId, expenseId, numberOfMembers, numberOfRejections)
    }


    private fun onSplitClicked(v: View) {
        // On success the presenter dismisses the sheet through returnExpense.
        presenter.splitExpense2()

    }

    private fun onRevertClicked(v: View) {
        presenter.revertRejections()
    }

    companion object RejectionSheetFactory {
        /**
         * The bundle keys written here must match the ones read in loadArguments.
         */
        fun newInstance(groupId: String, expenseId: String, numberOfMembers: Int, numberOfRejections: Int): RejectionBottomSheet {
            val args = Bundle().apply {
                putString("args.reject.group.id", groupId)
                putString("args.reject.expense.id", expenseId)
                putInt("args.reject.members", numberOfMembers)
                putInt("args.reject.rejections", numberOfRejections)
            }
            val fragment = RejectionBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }
}
