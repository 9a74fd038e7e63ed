/*
 * Bottom sheet of actions for one joined guest: toggling attendance and, once the gate allows it,
 * the refund row's request. newInstance packs the event, ticket id and contact into arguments.
 * onActivityCreated hands these to the presenter before any click listener is wired. The presenter
 * answers through the View callbacks. Results go back to the target fragment through
 * onActivityResult, carrying the contact and an option code.
 */
package app.soltetec

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper

import app.base.BasePresenterBottomSheet
import app.lanvavo.LanvaVoGate
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe

import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentJoinedOptionsV2Binding
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.NotificationHelper

internal class JoinedOptionsFragment : BasePresenterBottomSheet<JoinedOptionsBottomSheet>(),
    JoinedOptionsBottomSheet.View {

    /**
     * Created at field initialisation with this view, so the presenter exists before any lifecycle
     * callback runs.
     */
    override var presenter = JoinedOptionsBottomSheet(this)

    /**
     * Bound to the inflated view, so it is only usable between onCreateView and onDestroyView.
     */
    private val binding by viewBinding(FragmentJoinedOptionsV2Binding::bind)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read before listeners are set, so the presenter holds its data before any
        // click can reach it.
        readArguments(arguments)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.rows.attendanceCell
            .setOnClickListener { presenter.checkAttendance(binding.rows.attendanceCell.isChecked()) }
        binding.rows.refundCell
            .setOnClickListenerSafe { requestLanvaVoCheck() }
    }

    private fun returnJoinedResult(
        contact: EventContact,
        option: Int
    ) {
        // The extras are written onto the host activity's intent, and that same intent goes to the
        // target fragment. With no activity or intent, nothing is delivered.
        activity?.intent?.let { intent ->
            intent.putExtra("args.joined.contact", contact)
            intent.putExtra("args.joined.option", option)

            // If targetFragment is null, the result is dropped.
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    private fun requestLanvaVoCheck() {
        // requestCheckIn runs only after the gate verifies the action. Errors go to
        // manageGenericError instead.
        LanvaVoGate.verifyAction(
            context = requireContext(),
            disposables = disposables,
            lanvaVoType = LanvaVoType.CREATE_EVENT,
            actionOnError = { error -> manageGenericError(error) },
            actionToDoIfVerified = { presenter.requestCheckIn() }
        )
    }

    /**
     * A null bundle skips initData entirely.
     */
    private fun readArguments(bundle: Bundle?) = bundle?.let {
        presenter.initData(
            /* event = */ it.getParcelable("args.joined.event"),
            /* ticketId = */ it.getString("args.joined.ticket_id"),
            /* eventContact = */ it.getParcelable("args.joined.contact")
        )
    }

    override fun showEventDetails(
        event: Event,
        guest: EventContact
    ) {
        GuestCellBinder(binding.rows.contactCell)
            .bind(guest, event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through a clone wrapped in AppTheme styles the sheet with that theme, whatever
        // the host context's theme is.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        return inflater.cloneInContext(contextThemeWrapper)
            .inflate(R.layout.fragment_joined_options_v2, container, false)
    }

    override fun showContact(guest: EventContact) {
        // Option 1 returns the contact but leaves the sheet open. Option 2, in showCheckIn, also
        // dismisses it.
        returnJoinedResult(guest, 1)
    }

    override fun showNotOrganizer() {
        // In this code, the refund row is made visible only here, when the presenter reports the
        // user is not the organizer.
        binding.rows.refundCell.show()
    }

    override fun showContactInfo(
        fullName: String,
        thumbnail: String?,
        badge: String?
    ) {
        binding.rows.contactCell
            .setAvatar(
                /* contactAvatar = */ thumbnail,
                /* badge = */ BadgeType.parseOrNull(badge)?.stringRes
            )

        binding.rows.contactCell
            .setContactName(fullName)
    }

    override fun showCheckIn(guest: EventContact) {
        returnJoinedResult(guest, 2)
        dismiss()
    }

    override fun showLoading() {
        // Both rows are disabled while loading, so no second request can start. hideLoading turns
        // them back on.
        binding.rows.attendanceCell.isEnabled = false
        binding.rows.refundCell.isEnabled = false
        binding.loadingLayout.loadingView.show()
    }

    override fun hideLoading() {
        binding.rows.attendanceCell.isEnabled = true
        binding.rows.refundCell.isEnabled = true
        binding.loadingLayout.loadingView.hide()
    }

    override fun showError(error: Throwable) {
        // Reverses the attendance cell's current checked state after a failure. For example, a
        // cell left checked after a failed toggle becomes unchecked again.
        binding.rows.attendanceCell.setSilentlyChecked(!binding.rows.attendanceCell.isChecked())
        NotificationHelper.showColoredSnackbar(binding.container, error.message, 1)
    }

    override fun showCheckedIn() {
        // Forces the checked state after a confirmed check-in, whatever the cell showed before.
        binding.rows.attendanceCell.setSilentlyChecked(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(
            event: Event,
            ticketId: String,
            contact: EventContact
        ) = JoinedOptionsFragment()
            .apply {
                val bundle = Bundle()
                // These keys must match the ones readArguments reads. A mismatch would give the
                // presenter nulls.
                bundle.putString("args.joined.ticket_id", ticketId)
                bundle.putParcelable("args.joined.event", event)
                bundle.putParcelable("args.joined.contact", contact)

                this.arguments = bundle
            }
    }
}
