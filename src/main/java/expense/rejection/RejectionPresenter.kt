package expense.rejection

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.NullChecks
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.groups5.GroupRepository
import app.rx.addTo
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.ManageExpenseRejectionRequest

class RejectionPresenter(override var ui: RejectionView, private val dataStore: GroupRepository, private val tracker: AnalyticsTracker) : Presenter<RejectionPresenter.RejectionView>(ui) {

    /* This is the group ID this presenter is bound to. */
    private var groupId: String? = null

    /* This is the expense ID this presenter is bound to. */
    private var expenseId: String? = null


    companion object PresenterFactory {
        fun create(ui: RejectionView, dataStore: GroupRepository = GroupRepository.create(), tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): RejectionPresenter {
            return RejectionPresenter(ui, dataStore, tracker)
        }
    }

    fun leaveExpenseUnchanged() {
        this.tracker.trackEvent("group_expense_rejection_do_nothing")

        // groupId and expenseId are set only by loadRejection after its checks pass.
        NullChecks.safeLet(groupId, expenseId) { id, expense ->
            dataStore.rejectExpense(id, expense, ManageExpenseRejectionRequest("leave_it_as_it_is"))
                    .observeOnMain()
                    .doOnSubscribe { ui.showProgress() }
                    .doOnErrorOrSuccessAction { ui.hideProgress() }
                    .subscribe({ ex ->
                        /*
                         * Hey, we did it right. Time to close the bottom sheet
                         * and tell the rest of the class this went well.
                         */
                        ui.returnExpense(ex)
                    }, { ex ->
                        /*
                         * There was an issue, display an error box.
                         */
                        ui.showError(ex)
                    })
                    .addTo(disposables)
        }
    }

    /**
     * Check the arguments of the rejection screen, remember the group and
     * expense IDs and show the rejection count and split option.
     *
     */
    fun loadRejection(groupId: String?, expenseId: String?, numberOfMembers: Int?, numberOfRejections: Int?) {
        // This event is tracked even when the arguments turn out to be invalid.
        this.tracker.trackEvent("group_expense_rejection_selector")

        // isNullOrBlank also rejects empty and whitespace-only IDs.
        if (groupId.isNullOrBlank() || expenseId.isNullOrBlank() || numberOfMembers == null || numberOfRejections == null) {
            /* We don't have all required arguments, we can't proceed */
            return ui.onMissingArguments()
        }

        /* Save the group and expense IDs */
        this.groupId = groupId
        this.expenseId = expenseId

        // display the rejection count
        ui.showRejectionCount(numberOfRejections)

        // split is only offered if more than one member has not rejected
        if (numberOfMembers - numberOfRejections > 1) {
            ui.showSplitOption((numberOfMembers - 1).toString())
        }
        else {
            ui.hideSplitOption()
        }
    }

    /**
     * Same flow as leaveExpenseUnchanged; only the event name and the "revert_rejections" request
     * value differ.
     */
    fun revertRejections() {
        this.tracker.trackEvent("group_expense_rejection_request_back")

        NullChecks.safeLet(this.groupId, this.expenseId) { id, expense ->
            dataStore.rejectExpense(id, expense, ManageExpenseRejectionRequest("revert_rejections"))
                    .observeOnMain()
                    .doOnSubscribe { ui.showProgress() }
                    .doOnErrorOrSuccessAction { ui.hideProgress() }
                    .subscribe({ ex ->
                        /*
                         * Hey, we did it right. Time to close the bottom sheet
                         * and tell the rest of the class this went well.
                         */
                        ui.returnExpense(ex)
                    }, { ex ->
                        /*
                         * There was an issue, display an error box.
                         */
                        ui.showError(ex)
                    })
                    .addTo(disposables)
        }
    }

    /**
     * Same flow as leaveExpenseUnchanged; only the event name and the "split_rejections" request
     * value differ.
     */
    fun splitExpense2() {
        this.tracker.trackEvent("group_expense_rejection_split")

        NullChecks.safeLet(this.groupId, this.expenseId) { id, expense ->
            dataStore.rejectExpense(id, expense, ManageExpenseRejectionRequest("split_rejections"))
                    .observeOnMain()
                    .doOnSubscribe { ui.showProgress() }
                    .doOnErrorOrSuccessAction { ui.hideProgress() }
                    .subscribe({ ex ->
                        /*
                         * Hey, we did it right. Time to close the bottom sheet
                         * and tell the rest of the class this went well.
                         */
                        ui.returnExpense(ex)
                    }, { ex ->
                        /*
                         * There was an issue, display an error box.
                         */
                        ui.showError(ex)
                    })
                    .addTo(disposables)
        }
    }

    /**
     * This interface is to be implemented by views that manage the
     * rejections of a group expense.
     */
    interface RejectionView : Presenter.ViewHost {

        fun showRejectionCount(count: Int)

        /**
         * numberOfMembers comes in already formatted as text, namely the member count minus one.
         */
        fun showSplitOption(numberOfMembers: String)

        fun hideSplitOption()

        /**
         * Called only after a successful rejection request, with the expense returned by the
         * repository.
         */
        fun returnExpense(expense: GroupExpense)

        /**
         * Show an error to the user.
         *
         * @param error to display
         */
        fun showError(error: Throwable)

        /**
         * Hide the progress indicator.
         *
         * This will be called when a rejection request has finished or
         * failed.
         */
        fun hideProgress()

        /**
         * Show the progress indicator.
         *
         * This will be called when a rejection request starts.
         */
        fun showProgress()

        /**
         * Called when an ID is null or blank, or when a count is null.
         */
        fun onMissingArguments()
    }

}
