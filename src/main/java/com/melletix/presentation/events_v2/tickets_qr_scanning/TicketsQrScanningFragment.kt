/*
 * Runs the QR ticket scanning screen and acts as the presenter's view. When the view is created,
 * it subscribes the presenter to two activity results, reads the event and an optional ticket id
 * from the host activity's intent, and hands the scanner's result source to the presenter. The
 * presenter then calls back through the view interface to show a scan status, the loading
 * indicator, the guest cell or the permission view. Camera permission state, from onResume and
 * from the permission presenter, is passed to presenter.setLoading. The zxing CaptureManager is
 * created lazily, resumed by showScanner and paused by showScanOverlay and onPause.
 */
package com.melletix.presentation.events_v2.tickets_qr_scanning

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.avatar.AvatarIconModel
import app.base.CachedViewFragment
import com.melletix.data.model.contacts.Contact
import app.soltetec.GuestCellBinder
import app.extensions.viewBinding
import app.invite.item.EventRefundParams
import app.permission.CameraPermission
import app.permission.CameraPermissionPresenter
import com.melletix.databinding.FragmentTicketsQrScanningBinding
import app.viewutil.hide
import app.viewutil.show
import com.journeyapps.barcodescanner.CaptureManager
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.utils.NotificationHelper
import ticket.scan.TicketsQrScanningPresenter
import app.preferences.UserPreferences

class TicketsQrScanningFragment : CachedViewFragment<TicketsQrScanningPresenter>(R.layout.fragment_tickets_qr_scanning),
    TicketsQrScanningPresenter.TicketsQrScanningView,
    CameraPermissionPresenter.CameraPermissionView {

    private val binding by viewBinding(FragmentTicketsQrScanningBinding::bind)

    /**
     * Stays null until showContent first sets up scanning, so showScanner and showScanOverlay do
     * nothing before then.
     */
    private var capture: CaptureManager? = null

    /**
     * Built when the fragment is constructed, with this fragment as its view; retryScan asks it to
     * handle the permission request again.
     */
    private val cameraPermissionPresenter = CameraPermissionPresenter(this, UserPreferences.get())

    override val presenter = TicketsQrScanningPresenter.create(this)

    private fun initPresenter() {
        // The two request codes route different activity results, one to the refund subscription
        // and one to the bottom-sheet subscription.
        presenter.subscribeToTicketRefund(onOkActivityResultForCode(9478))
        presenter.subscribeToBottomSheet(onOkActivityResultForCode(121069))
    }

    /**
     * init and render zxing scan
     */
    private fun setupScanning() {
        setupCapture()
        showScanner()
    }

    private fun setupCapture() {
        // This guard keeps a single CaptureManager per fragment, so repeated showContent calls
        // reuse it instead of creating another over the same view.
        if (capture == null) {
            capture = CaptureManager(baseActivity, binding.qrScanner)
        }

        binding.qrScanner.show()
    }

    private fun processIntentExtras() {
        // The extras come from the host activity's intent; if there are none, neither initEvent
        // nor validateTicketIds is called.
        val extras = baseActivity.intent.extras

        extras?.apply {

            val event = getParcelable<Event>("arg.event")
            presenter.initEvent(event)


            // eventId is null when the event extra is missing. ticketId is null for intents built
            // by createIntent, which adds no ticket id. Both values are passed to the presenter as
            // they are.
            val eventId = event?.id
            val ticketId = getString("arg.ticket.id")
            presenter.validateTicketIds(eventId, ticketId)

        }
    }

    private fun openContactMenu(event: Event, ticketId: String, contact: EventContact) {
        logoutManager.openEventContactMenu(this, event, ticketId, contact)
    }

    //region RETRY SCAN
    private fun retryScan() {
        // A retry re-runs the camera permission request rather than restarting the scanner
        // directly.
        cameraPermissionPresenter.handlePermissionRequest()
    }
    //endregion

    //region SCAN_RESULT
    /**
     * contact is the guest associated with this ticket
     */
    private fun bindGuestCell(contact: Contact) {
        binding.guestCell.setContactName(contact.name)
        binding.guestCell.setAvatar(contact.thumbnailUrl)
    }

    /**
     * binds the guest of this ticket and its actions to the cell
     */
    private fun bindGuestActions(contact: EventContact, event: Event, ticketId: String) {

        // Bind the contact to the cell and set its current status
        GuestCellBinder(binding.guestCell).bind(contact, event)

        // A refunded guest gets no menu action, so the icon is only initialised and no click
        // handler is attached.
        if (!contact.isRefunded) {
            binding.guestCell.setupMoreIconClick {
                openContactMenu(event, ticketId, contact)
            }
        } else {
            binding.guestCell.initMoreIcon()
        }
    }

    private fun submitScanResult() {
        // Called once, from onViewCreated, so the presenter receives a single result source for
        // the life of the view.
        presenter.subscribeToQrScans(binding.qrScanner.getScanResult())
    }
    //endregion

    //region SCANNER VIEW
    override fun showProgress() {
        binding.permissionView.hide()
    }

    override fun showAlreadyValidated() {
        // Every status method follows this pattern: set the icon, set the message, then reveal the
        // ticketStatus panel; startScanning hides the panel again.
        binding.ticketStatusIcon.setAvatar(
            AvatarIconModel(
                iconRes = R.drawable.ic_block_br,
                tintRes = R.color.tomato_main,
                backgroundRes = R.color.tomato_light
            )
        )
        binding.ticketStatusText.text = resources.getString(R.string.events_new_scanner_error_message)
        binding.ticketStatus.show()
    }

    override fun showTicketNotFound() {
        binding.ticketStatusIcon.setAvatar(
            AvatarIconModel(
                iconRes = R.drawable.ic_block_br,
                tintRes = R.color.tomato_main,
                backgroundRes = R.color.tomato_light
            )
        )
        binding.ticketStatusText.text = resources.getString(R.string.events_new_scanner_invalid_message)
        binding.ticketStatus.show()
    }

    override fun showValidatedTicket() {
        binding.ticketStatusIcon.setAvatar(
            AvatarIconModel(
                iconRes = R.drawable.ic_check_br,
                tintRes = R.color.verse_white,
                backgroundRes = R.color.avocado_main
            )
        )
        binding.ticketStatusText.text = resources.getString(R.string.events_new_scanner_success_message)
        binding.ticketStatus.show()
    }

    override fun showScanFailed() {
        binding.ticketStatusIcon.setAvatar(
            AvatarIconModel(
                iconRes = R.drawable.ic_warning_br,
                tintRes = R.color.pumpkin_main,
                backgroundRes = R.color.pumpkin_light
            )
        )
        binding.ticketStatusText.text = resources.getString(R.string.events_new_scanner_fail_message)
        binding.ticketStatus.show()
    }

    override fun hideValidationProgress() {
        binding.loading.hide()
    }

    override fun showDefaultDialog() {
        logoutManager.openAppSettings(baseActivity)
    }

    override fun startScanning() {
        binding.ticketStatus.hide()
    }

    override fun showValidationStart() {
        binding.loading.show()
    }

    override fun showRefundConfirmation(eventContact: EventContact, event: Event, ticketId: String) {
        // If the event contact has no contact attached, the guest cell and title stay as they
        // were.
        eventContact.contact?.let {
            bindGuestCell(it)
            bindGuestActions(eventContact, event, ticketId)
            binding.scanningResultTitle.show()
            binding.guestCell.show()
        }
    }

    override fun showErrorDetails() {
        binding.scanningResultTitle.hide()
        binding.guestCell.hide()
    }


    override fun showPaymentDialog(refundParams: EventRefundParams) {
        logoutManager.openTicketFlow(baseActivity, refundParams)
    }
    //endregion

    override fun onResume() {
        super.onResume()
        // Permission is checked again on every resume because the user can change it in system
        // settings while the screen is in the background.
        val isEnabled = CameraPermission.isGranted(baseActivity)
        presenter.setLoading(isEnabled)
    }

    override fun hideContent() {
        binding.permissionView.apply {
            // The view is reset before the retry action is attached and it is shown, so no earlier
            // state carries over.
            reset()
            setSecondaryAction { retryScan() }
            show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the capture here mirrors showScanner, which resumes it.
        showScanOverlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter subscriptions are set up before the extras are read and before scan
        // results are submitted.
        initPresenter()
        processIntentExtras()

        binding.navbar.setTitleText()
        submitScanResult()
    }

    override fun showContent() {
        binding.permissionView.hide()
        // Hides the permission view, then creates the capture if needed, shows the scanner view
        // and resumes the camera.
        setupScanning()
    }

    /**
     * Supplies the activity that the permission presenter's view contract asks for.
     */
    override fun hostActivity(): Activity {
        return baseActivity
    }

    override fun setPermissionGranted(isEnabled: Boolean) {
        presenter.setLoading(isEnabled)
    }


    /**
     * on permission error
     */
    override fun onPermissionError() {
        NotificationHelper.showColoredSnackbar(view, getString(R.string.error_permission_not_granted), 1)
    }

    override fun showScanner() {
        // Does nothing while capture is null, that is, before showContent has run.
        capture?.onResume()
    }

    override fun showScanOverlay() {
        capture?.onPause()
    }
}
