/*
 * Lists scheduled payments, lets the user add or delete them, and swaps between the list and an
 * empty state. The presenter calls back through ScheduledPaymentsPresenter.View: showItems fills
 * the delegating adapter, showEmptyState hides the list, and dialogs report the limit or ask
 * before deleting. Row delete actions and the nav bar and empty-state buttons all go to the
 * presenter, which onViewCreated first calls after setupViews.
 */
package com.melletix.presentation.scheduledpayment

import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.binding.FragmentScheduledPaymentListBinding
import app.binding.ViewEmptyStateSchedulePaymentBinding
import app.extensions.hide
import app.extensions.setupAdapter
import app.extensions.show
import app.extensions.viewBinding
import app.home.cells.ActionCellAdapter
import app.home.cells.TitleDelegate
import scheduledpayment.ScheduledPaymentsPresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CancelableConfig
import com.melletix.utils.showAlertForHost
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage

class ScheduledPaymentListFragment :
    BaseFragment(R.layout.fragment_scheduled_payment_list),
    ScheduledPaymentsPresenter.View {

    private val binding by viewBinding(FragmentScheduledPaymentListBinding::bind)
    /**
     * A second binding over the same fragment view, used only for the empty-state container and
     * its action button.
     */
    private val emptyState by viewBinding(ViewEmptyStateSchedulePaymentBinding::bind)
    private val presenter = ScheduledPaymentsPresenter.create(this)
    /**
     * Title rows and action rows share one list; a delete action on a row goes straight to
     * presenter.onDeleteClick.
     */
    private val adapter = DelegatingAdapter(
        TitleDelegate(),
        ActionCellAdapter(presenter::onDeleteClick)
    )

    override val screenName = "scheduled_p2p_list"

    private fun setupViews() {
        binding.navBar.addLeftBackButton()
        binding.navBar.addRightIcon(R.drawable.ic_add_br)
            .setOnClickListenerSafe { presenter.addMoreScheduledPayment() }

        emptyState.emptyStateAction.setOnClickListenerSafe { presenter.onEmptyStateCtaClick() }

        binding.scheduleList.setupAdapter(adapter)
    }

    /**
     * The limit value is formatted into the dialog title, and the dialog can be cancelled; its
     * single button has no click action of its own.
     */
    override fun showLimitReached(limit: Int) {
        showAlertForHost(
            FeedbackMessage(
                getString(R.string.scheduled_p2p_max_error_title, limit.toString()),
                getString(R.string.scheduled_p2p_max_error_subtitle)
            ),
            positiveButton = DialogPositiveButton(getString(R.string.scheduled_p2p_max_error_cta)),
            cancelableConfig = CancelableConfig(cancelable = true)
        )
    }

    override fun showConfirmation(type: TransactionConfirmationType) {
        // Only the enum constant's name is passed on, as a string.
        logoutManager.openTransactionConfirmation(baseActivity, type.name)
    }

    /**
     * Leaves the adapter contents in place, so showItems can reveal the previous rows again.
     */
    override fun showEmptyState() {
        binding.scheduleList.hide()
        emptyState.container.show()
    }

    override fun showItems(items: List<ListItem>) {
        // Items are submitted before the list is shown, so it never appears with stale rows.
        adapter.submitItems(items)
        emptyState.container.hide()
        binding.scheduleList.show()
    }

    override fun showDeleted() {
        // Asks for confirmation; only the positive button calls confirmDeleteScheduledPayment, and
        // the negative one has no action.
        showAlertForHost(
            message = FeedbackMessage(
                title = getString(R.string.scheduled_p2p_delete_title),
                description = getString(R.string.scheduled_p2p_delete_subtitle)
            ),
            positiveButton = DialogPositiveButton(
                text = getString(R.string.scheduled_p2p_delete_cta2),
                onclick = presenter::confirmDeleteScheduledPayment
            ),
            negativeButton = DialogNegativeButton(text = getString(R.string.scheduled_p2p_delete_cta1))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        presenter.onRetry()
    }
}
