/*
 * Shows one event's detail screen as the passive view of EventDetailsPresenter. The fragment reads
 * the event id and version from the activity intent and asks the presenter to load them. The
 * presenter then pushes state back through the EventDetailsView overrides, which only set texts,
 * visibility, colors and adapters, or open other screens through navigator. Taps, menu choices,
 * fragment results and activity results are forwarded to presenter methods. Shared state is the
 * collapsing-toolbar listener, the deadline countdown timer and three list adapters; the timer is
 * cancelled in onStop and the presenter is released in onDestroy.
 */
package com.melletix.presentation.event.detail

import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.verse.colors.CollapsingToolbarListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.showAlertForHost
import com.melletix.utils.DialogManager
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.PackageUtils
import com.melletix.utils.formatTimestamp
import app.extensions.resolveThemeColor
import app.extensions.copyToClipboard
import dialogs.showEditionErrorDialog
import dialogs.showPurchaseErrorDialog
import databinding.FragmentEventDetailBinding
import app.tickets2.EventStatusViews
import app.extensions.hasApiError as hasErrorType
import app.extensions.hide

import app.extensions.show
import app.extensions.viewBinding
import app.extensions.setVisible as visible
import app.soltetec.SolteTecParams
import analytics.EventBucketer
import io.reactivex.rxkotlin.addTo
import app.permission.CameraPermission
import app.permission.ContactsPermissionHelper
import app.tickets3.EventDetailsPresenter
import app.tickets3.TicketTypeSelectorAdapter
import app.tickets3.TicketTypeSelectorItem
import app.home.cells.InfoRowAdapter
import app.ui.anim.BaseFragmentContainer.BaseFragment
import com.melletix.presentation.events_v2.tickets_qr_scanning.TicketsQrScanningActivity
import app.lanvavo.LanvaVoGate
import widgets.ToolbarStyler
import app.invite.item.EventMassRefundParams
import app.invite.item.EventTransaction
import app.invite.item.EventTransactionV2
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import java.util.concurrent.TimeUnit

class EventDetailFragment : BaseFragment(R.layout.fragment_event_detail), EventDetailsPresenter.EventDetailsView {

    /**
     * Created with this fragment as its view, so every presenter callback lands on one of the
     * overrides below; it lives as long as the fragment object and is released in onDestroy.
     */
    private val presenter = EventDetailsPresenter.create(this)
    private val binding by viewBinding(FragmentEventDetailBinding::bind)

    override val screenName = "event_detail"

    /**
     * Current app bar offset listener; kept so setupToolbar can detach the previous one before
     * adding a new one, and read by setToolbarColor and setToolbarContrastColor.
     */
    private var collapsingTitle: CollapsingToolbarListener? = null

    /**
     * Running deadline countdown, or null before the first one starts; replaced by each
     * startCountdown and stopped in onStop.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Feeds rvEventPack when the presenter sends a read-only ticket preview through
     * showTicketList.
     */
    private val ticketPreviewAdapter = DelegatingAdapter(InfoRowAdapter())

    /**
     * Feeds rvEventPack when tickets can be picked; each quantity change goes to
     * onTicketQuantityChanged and from there to the presenter.
     */
    private val ticketQuantityAdapter = TicketTypeSelectorAdapter(::onTicketQuantityChanged)

    /**
     * Permanently attached to rvPublicTicketsList in setupRecyclerViews and filled by
     * setMyTickets.
     */
    private val ticketListAdapter = DelegatingAdapter(InfoRowAdapter())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lists and toolbar are prepared before loadEventFromIntent starts loading, so any
        // callback that arrives during loading finds the views ready.
        setupRecyclerViews()
        loadEventFromIntent()
        bindClickListeners()
        // Registers activity-result and fragment-result listeners that forward returned events and
        // choices to the presenter.
        observeEventData()
        setupMenu()
    }

    private fun setupRecyclerViews() {
        binding.rvPublicTicketsList.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            setHasFixedSize(false)
            adapter = ticketListAdapter
        }

        // No adapter is set here; attachAdapter supplies one later, depending on whether the
        // presenter sends selectable ticket types or a preview list.
        binding.rvEventPack.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            setHasFixedSize(true)
        }

        // The app bar height is set before the toolbar is initialized, so the collapsing layout is
        // measured with the new height.
        adjustToolbarHeight()
        // Both the toolbar and the title view get their task description here; onReenter restores
        // the toolbar one and onBackPressed resets the title one.
        initToolbar(binding.collapsingLayout.toolbar, "", true)
        setupToolbar(binding.collapsingLayout.toolbar, "")

        setupTaskDescription(binding.tvEventDetailsTitle)
        setupTaskDescription(binding.collapsingLayout.toolbar)
    }

    /**
     * Builds a listener that shows the given title only while the app bar is collapsed and clears
     * it while expanded, so the title does not overlap the event image.
     */
    private fun setupToolbar(toolbar: Toolbar, title: String) {
        val statusBarColor = ContextCompat.getColor(baseActivity, R.color.dark_grey)
        val textColor = baseActivity.resolveThemeColor(R.attr.actionMenuTextColor)
        // bindEvent calls this again with the event name, so the old listener is removed first;
        // otherwise every bind would stack another listener on the app bar.
        collapsingTitle?.let { binding.collapsingLayout.abLayoutLCF4.removeOnOffsetChangedListener(it) }
        collapsingTitle = object : CollapsingToolbarListener(baseActivity, toolbar, statusBarColor, textColor) {
            override fun onCollapsed(toolbar: Toolbar) {
                super.onCollapsed(toolbar)
                toolbar.title = title
            }

            override fun onExpanded(toolbar: Toolbar) {
                super.onExpanded(toolbar)
                toolbar.title = ""
            }
        }
        binding.collapsingLayout.abLayoutLCF4.addOnOffsetChangedListener(collapsingTitle)
    }

    private fun observeEventData() {
        observeTransactionResults()
        observeEventActivityResults()
        observeRefreshResults()
        listenForMoreResult()
        listenForDeclineResult()
    }

    /**
     * Observe results from other activities that carry the updated event
     */
    private fun observeEventActivityResults() {
        // Request code 13093 is also observed by observeRefreshResults, so a result with that code
        // can both pass a new event to the presenter and refresh participants.
        observeActivityResultForCodes(18573, 10283, 13093)
            .filter { it.data?.getParcelableExtra<Parcelable>("arg.event") != null }
            .map { it.data?.getParcelableExtra<Parcelable>("arg.event") as Event }
            .subscribe(presenter::onNewEvent, ::manageEventError)
            .addTo(disposables)
    }

    /**
     * Observe results after which the detail has to be reloaded
     */
    private fun observeRefreshResults() {
        // Reacts to every result with this code, with or without an event extra.
        observeActivityResultForCodes(13093)
            .subscribe(
                { presenter.refreshParticipants() },
                ::manageEventError
            )
            .addTo(disposables)
    }

    private fun observeTransactionResults() {
        // Only results that carry an event reach onPaymentSuccessful; the filter keeps the cast in
        // map from seeing null.
        onActivityResultForRequestCode(9478)
            .filter { it.data?.getParcelableExtra<Parcelable>("arg.event") != null }
            .map { it.data?.getParcelableExtra<Event>("arg.event") as Event }
            .subscribe(presenter::onPaymentSuccessful, ::manageGenericError)
            .addTo(disposables)
    }

    override fun onDestroy() {
        // The presenter is released before the superclass tears down, while the view it talks to
        // still exists.
        presenter.release()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Only stops the timer; the countdown starts again only when the presenter calls
        // setDeadline again.
        cancelCountdown()
    }

    private fun listenForMoreResult() {
        // The listener sits on the activity's fragment manager and stays active only for this
        // fragment's view lifecycle, so results that arrive after the view is destroyed are not
        // delivered here.
        baseActivity.supportFragmentManager.setFragmentResultListener("arg_more_result", viewLifecycleOwner) { requestKey, result ->
            handleMoreOption(result.getString("arg_more_result"))
        }
    }

    private fun listenForDeclineResult() {
        // Only the key matters for a decline result; the bundle content is ignored and a
        // confirmation dialog is shown first.
        baseActivity.supportFragmentManager.setFragmentResultListener("arg_decline_result", viewLifecycleOwner) { requestKey, result ->
            showDeclineConfirmation()
        }
    }

    /**
     * Maps the option string returned by the more-options sheet to a presenter action; null or any
     * other value does nothing.
     */
    private fun handleMoreOption(result: String?) {
        when (result) {
            "arg_edit_clicked" -> presenter.onEditEventClick()
            "arg_validators_clicked" -> presenter.onManageValidationsClick()
            "arg_cancel_clicked" -> showCancelDialog()
        }
    }

    private fun setupShareButtons() {
        binding.shareLayout.linkCopy.setOnClickListenerSafe { presenter.copyLink() }
        binding.shareLayout.buttonInviteWhatsapp.setOnClickListenerSafe { presenter.shareWhatsApp() }
        binding.shareLayout.buttonInviteGuest.setOnClickListenerSafe { presenter.shareInApp() }
        binding.shareLayout.buttonShare.setOnClickListenerSafe { presenter.shareOther() }
    }

    private fun setupMenu() {
        // The provider is tied to the view lifecycle and active from RESUMED, so the menu appears
        // and disappears with this screen's visibility.
        baseActivity.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Only the host gets the extra options
                if (presenter.getOptionsMenuType() == 1) {
                    menuInflater.inflate(R.menu.event_host, menu)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.more -> {
                        openMoreOptions()
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun openMoreOptions() {
        navigator.openEventMoreOptions(this)
    }

    private fun loadEventFromIntent() {
        // Without intent extras nothing is loaded and the screen stays unfilled.
        baseActivity.intent.extras?.let { extras ->
            val version = extras.getSerializable("arg_event_version") as? EventVersion
            // The cast requires the id extra to be present; a missing id throws here instead of
            // reaching the presenter.
            val eventId = extras.getString("arg.event.id") as String
            presenter.loadEvent(eventId, version)
        }
    }

    private fun bindClickListeners() {
        // Both guest rows open the same presenter method; the flag tells invited guests (true)
        // from joined ones (false).
        binding.joined.setOnClickListenerSafe { presenter.openGuests(false) }
        binding.invited.setOnClickListenerSafe { presenter.openGuests(true) }

        setupShareButtons()

        // Name and picture of the host both lead to the host profile; setHostName and
        // setHostPicture can disable each of them on their own.
        binding.hostLayout.detail.setOnClickListenerSafe { presenter.onHostClick() }
        binding.hostLayout.host.setOnClickListenerSafe { presenter.onHostClick() }

        binding.btnAction.setOnClickListenerSafe { presenter.onMainActionClick() }
        binding.qrTicketsRow.setOnClickListenerSafe { presenter.onQrTicketsClick() }
    }

    private fun setupRejectAction() {
        // Configures the invite row's reject action; it is called from both hideInvitedBy and
        // setInvitedBy, so the row is shown whether or not the inviter is known.
        binding.inviteRow.apply {
            setTitleTextColorAttr(R.attr.normal_text_color)
            setActionText(baseActivity.getString(R.string.events_details_reject_button))
            setOnActionClick {
                presenter.onRejectClick()
            }
        }
        binding.inviteRow.show()
    }

    private fun showDeclineConfirmation() {
        val feedbackMessage = FeedbackMessage(
            getString(R.string.events_validation_permissions_decline_title),
            getString(R.string.events_validation_permissions_decline_subtitle)
        )

        // Declining runs only after the red confirm button is pressed; cancel just closes the
        // dialog.
        showAlertForHost(
            feedbackMessage,
            DialogPositiveButton(
                getString(R.string.events_validation_permissions_decline_confirm),
                { presenter.declineValidation() },
                R.attr.tomato_main
            ),
            DialogNegativeButton(getString(R.string.action_cancel))
        )
    }

    override fun showRejectDialog() {
        val feedbackMessage = FeedbackMessage(
            getString(R.string.events_reject_confirmation_question),
            getString(R.string.events_reject_confirmation_explanation)
        )

        // The event is ignored only on confirmation; success comes back through showIgnoreSuccess,
        // which closes the activity.
        showAlertForHost(
            feedbackMessage,
            DialogPositiveButton(
                getString(R.string.events_details_reject_button),
                { presenter.ignoreEvent() },
                R.attr.tomato_main
            ),
            DialogNegativeButton(getString(R.string.action_cancel))
        )
    }

    override fun showCancelDialog() {
        // Skips the dialog while the activity is finishing so it is not attached to a closing
        // window.
        if (!baseActivity.isFinishing) {
            DialogManager
                .showTitledOkCancelDialog(
                    baseActivity,
                    getString(R.string.action_cancel_event),
                    getString(R.string.events_host_cancel_alert_message),
                    getString(R.string.action_yes),
                    getString(R.string.movement_details_cancel_no)
                )
                .takeUntil(destroyed)
                .filter { it == DialogManager.Option.POSITIVE }
                .subscribe(
                    { presenter.cancelEvent() },
                    ::manageGenericError
                )
        }
    }

    override fun bindEvent(event: Event) {
        // The toolbar listener is rebuilt so the collapsed title becomes the event name.
        setupToolbar(binding.collapsingLayout.toolbar, event.name)

        baseActivity.title = event.name

        binding.collapsingLayout.imageEvent.show()

        // A null URL skips Glide and goes straight to the placeholder drawable chosen from the
        // event id.
        if (event.imageUrl != null) {
            Glide.with(baseActivity)
                .asBitmap()
                .load(event.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.color.cool_grey)
                .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Glide may deliver after the view is gone; the binding cannot be used
                        // then, so the callback returns early.
                        if (this@EventDetailFragment.view == null) return
                        loadImageFor(event.id)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (this@EventDetailFragment.view == null) return
                        val scaledBitmap = scaleBitmap(resource)

                        binding.collapsingLayout.imageEvent.setImageBitmap(scaledBitmap)
                        // The toolbar height is passed with the scaled bitmap so the presenter can
                        // pick a contrast color for the region under the toolbar.
                        presenter.colorToolbarWithComplementary(scaledBitmap, binding.collapsingLayout.toolbar.height)
                    }
                })

            // The click listener is set only when imageUrl is non-null, which is what makes the
            // non-null assertion in onImageClick hold.
            binding.collapsingLayout.imageEvent.setOnClickListenerSafe { onImageClick(event) }
        } else {
            loadImageFor(event.id)
        }
    }

    override fun setPublicVisible(visibility: Boolean) {
        val labelText = if (visibility) getString(R.string.action_public) else getString(R.string.action_private)
        // Produces e.g. "•  Public" next to the host name.
        binding.hostLayout.eventType.text = "•  $labelText"
    }

    private fun onImageClick(event: Event) {
        navigator.openImage(baseActivity, binding.collapsingLayout.imageEvent, event.imageUrl!!, animate = false)
    }

    override fun setParticipants(visible: Boolean, count: Int, invited: List<EventContact>) {
        binding.invited.setParticipants(R.string.events_list_cell_invited, count, invited)
        binding.invited.visible(visible)
    }

    override fun setJoinedParticipants(visible: Boolean, count: Int, joined: List<EventContact>) {
        binding.joined.setParticipants(R.string.events_list_cell_joined, count, joined)
        binding.joined.visible(visible)
    }

    override fun setTicketTypes(tickets: List<TicketTypeSelectorItem>, isPaid: Boolean) {
        // Attaches the selector adapter only if rvEventPack has none yet.
        attachAdapter(ticketQuantityAdapter)

        ticketQuantityAdapter.submitList(tickets, isPaid)

        // The list and its section header are hidden together when there are no ticket types.
        binding.rvEventPack.visible(tickets.isNotEmpty())
        binding.ticketSection.visible(tickets.isNotEmpty())
    }

    override fun showTicketList(tickets: List<ListItem>) {
        attachAdapter(ticketPreviewAdapter)
        ticketPreviewAdapter.submitItems(tickets)
        binding.rvEventPack.show()
        binding.ticketSection.show()
    }

    /**
     * The flag controls both the list and its title, while the items are always submitted.
     */
    override fun setMyTickets(visible: Boolean, tickets: List<ListItem>) {
        ticketListAdapter.submitItems(tickets)
        binding.rvPublicTicketsList.visible(visible)
        binding.publicTicketsTitle.visible(visible)
    }

    /**
     * Sets an adapter only when rvEventPack has none, so the first of setTicketTypes or
     * showTicketList to run decides which adapter the list keeps.
     */
    private fun attachAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        if (binding.rvEventPack.adapter == null) {
            binding.rvEventPack.adapter = adapter
        }
    }

    /**
     * Forwards both values from the selector adapter to the presenter as they are.
     */
    private fun onTicketQuantityChanged(input: Int, output: Int) {
        presenter.setTicketQuantity(input, output)
    }

    override fun setTicketCount(limit: Int) {
        // The same limit is applied as the maximum for every ticket type in the selector.
        ticketQuantityAdapter.updateMaxQuantities(limit)
    }

    private fun buildShareText(event: Event): String {
        // The link follows two blank lines; nothing else is added to the shared text.
        return "\n\n${event.magicLink}"
    }

    override fun showLoading() {
        binding.loadingView.show()
    }

    override fun hideLoading() {
        binding.loadingView.hide()
    }

    /**
     * Takes the deadline in epoch milliseconds; 0 means none and leaves the row as it is.
     */
    private fun startCountdown(deadline: Long) {
        if (deadline == 0L) return

        val timeRemaining = deadline - System.currentTimeMillis()
        // A deadline already in the past skips the timer and shows the closed state at once.
        if (timeRemaining > 0L) {
            // The previous timer is stopped first so two timers never update the same row.
            cancelCountdown()
            // Ticks once a minute; with 90,000 ms left the row is updated at each tick and shows
            // closed when onFinish runs.
            val interval = TimeUnit.MINUTES.toMillis(1) //Every minute
            countDownTimer = object : CountDownTimer(timeRemaining, interval) {
                override fun onFinish() {
                    updateDeadlineUi(0L)
                }

                override fun onTick(millisUntilFinished: Long) {
                    updateDeadlineUi(millisUntilFinished)
                }
            }.start()
        } else {
            updateDeadlineUi(0L)
        }
    }

    private fun updateDeadlineUi(deadline: Long) {
        // Switches to the main thread before touching views; the presenter formats the remaining
        // time and picks its color.
        baseActivity.runOnUiThread {
            if (deadline > 0L) {
                binding.deadlineRow.setActionText(presenter.formatTimeToDeadline(deadline))
            } else {
                binding.deadlineRow.setActionText(getString(R.string.events_guest_deadline_closed))
            }

            // The color comes from the same value, so 0 gives the closed-state color.
            binding.deadlineRow.setActionTextAttrColor(presenter.getDeadlineColor(deadline))
        }
    }

    /**
     * Only stops the timer; the field keeps the old object until startCountdown replaces it.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    private fun buildInviteText(name: String): SpannableString {
        // The name is inserted into a localized template before the span is set.
        val originalText = baseActivity.getString(R.string.events_details_invite_information, name)

        val spannableString = SpannableString(originalText)
        // Bolds the first name.length characters, which covers the name only when the template
        // text starts with it.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,  // Start index
            name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun onReenter() {
        super.onReenter()
        // When the screen comes back into view, the toolbar's task description is set up again.
        setupTaskDescription(binding.collapsingLayout.toolbar)
    }

    override fun onBackPressed(): Boolean {
        // Returning false lets the caller carry on with normal back handling after the title
        // description is reset.
        resetTaskDescription(binding.tvEventDetailsTitle)
        return false
    }

    override fun onBeforeEnter(view: View) {
        super.onBeforeEnter(view)
        // The image is shown before the enter transition so it is visible while the animation
        // runs.
        binding.collapsingLayout.imageEvent.show()
    }

    private fun adjustToolbarHeight() {
        // The app bar height is taken from EventStatusViews.computeDialogWidth for this activity.
        binding.collapsingLayout.abLayoutLCF4.layoutParams.height = EventStatusViews.computeDialogWidth(baseActivity)
    }

    private fun scaleBitmap(resource: Bitmap): Bitmap {
        var scaledBitmap = resource

        val maxTextureSize = 4096

        val originalWidth = resource.width
        val originalHeight = resource.height

        // Only the height is checked first. A bitmap over 4096 px tall gets width 512, or less if
        // its height would still exceed 4096, keeping proportions, e.g. 1000x8000 gives factor
        // 0.512 and 512x4096. A bitmap that is
        // tall and also very wide only goes through this branch.
        if (originalHeight > maxTextureSize) {
            // Existing comment above covers this branch.
            val scaleFactor = minOf(512.0 / originalWidth.toDouble(), maxTextureSize.toDouble() / originalHeight.toDouble())
            val newWidth = (originalWidth * scaleFactor).toInt().coerceAtLeast(1)
            val newHeight = (originalHeight * scaleFactor).toInt()
            scaledBitmap = Bitmap.createScaledBitmap(resource, newWidth, newHeight, true)
        } else if (originalWidth > maxTextureSize) {
            // Width branch: only reached when height is at most 4096, and fixes the height to 512,
            // e.g. 8000x1000 gives factor 0.512 and 4096x512.
            val scaleFactor = 512.0 / originalHeight.toDouble()
            val newWidth = (originalWidth * scaleFactor).toInt()
            scaledBitmap = Bitmap.createScaledBitmap(resource, newWidth, 512, true)
        }
        // Bitmaps within 4096 in both dimensions are returned as the same instance.
        return scaledBitmap
    }

    private fun loadImageFor(eventId: String?) {
        // EventBucketer maps the event id to a drawable resource, so the same event always gets
        // the same fallback image.
        binding.collapsingLayout.imageEvent.setImageDrawable(
            ContextCompat.getDrawable(baseActivity, EventBucketer.bucketFor(eventId))
        )
    }


    private fun buildGenericError(): ErrorResponse {
        // Fallback error shown when an error carries no server detail; -1 is the code placed in
        // the response.
        return ErrorResponse(getString(R.string.error), getString(R.string.error_generic_error_message), -1, false)
    }

    private fun showError(errorResponse: ErrorResponse) {
        // App bar, content and error view are switched together so only the error detail is left
        // on screen.
        binding.collapsingLayout.abLayoutLCF4.hide()
        binding.collapsingLayout.abLayoutLCF4.setExpanded(false)
        binding.contentLayout.hide()
        binding.errorView.show()
        binding.errorView.setDetail(errorResponse.message)
        // The app bar reappears after 300 ms, already collapsed by the setExpanded(false) call
        // above.
        doAfterDelay(300, TimeUnit.MILLISECONDS) { binding.collapsingLayout.abLayoutLCF4.show() }
    }

    override fun manageEventError(throwable: Throwable) {
        // An expired token goes through the shared generic error handling; every other error
        // replaces the screen with the error view.
        if (throwable.hasErrorType(APIErrorType.ERR_EXPIRED_TOKEN)) {
            manageGenericError(throwable)
        } else {
            // Server detail is used when the error is an APIError that carries one; any other
            // throwable gets the generic message.
            if (throwable is APIError && throwable.error != null) {
                showError(throwable.error)
                return
            }
            showError(buildGenericError())
        }
    }

    private fun joinEvent(event: Event) {
        // Joining buys one ticket; tickets left and public status are passed with the event id and
        // name.
        val transaction = EventTransaction(event.id, event.name, 1, event.ticketsLeft, event.isPublicEvent)
        // The price is converted to Long for the transaction screen; the many nulls and -1 are the
        // unused arguments of that screen.
        navigator.openTransaction(
            baseActivity, "JOIN_EVENT", event.ticketPrice.toLong(), event.ticketAsset,
            null, null, null, null, null, transaction, null, null, -1, null, null, null
        )
    }

    private fun massRefund(event: Event) {
        val ticketPrice = event.ticketPrice
        val ticketAsset = event.ticketAsset
        // V1 events refund through the transaction screen, passing the joined count as both
        // quantity and limit; later versions use the mass refund screen.
        if (event.version == EventVersion.V1) {
            val transaction = EventTransaction(event.id, event.name, event.joined, event.joined, event.isPublicEvent)
            navigator.openTransaction(
                baseActivity, "MASS_REFUND", ticketPrice.toLong(), ticketAsset,
                null, null, null, null, null, transaction, null, null, -1, null, null, null
            )
        } else {
            val transaction = EventTransactionV2(event.id, event.name, isPublic = event.isPublicEvent)
            navigator.openMassRefund(baseActivity, EventMassRefundParams(ticketPrice.toLong(), ticketAsset, transaction))
        }
    }

    override fun showPurchasedTickets(numOfTickets: Int) {
        // The plural form is picked by count and then formatted with it, e.g. 2 gives the plural
        // text with 2 filled in.
        val title = resources
            .getQuantityString(R.plurals.events_new_details_qr_tickets_title, numOfTickets)
            .format(numOfTickets)
        binding.qrTicketsRow.setTitleText(title)
        binding.qrTicketsTitle.show()
        binding.qrTicketsRow.show()
    }

    override fun showNoTickets() {
        binding.qrTicketsTitle.hide()
        binding.qrTicketsRow.hide()
    }

    override fun setInviteVisible(visible: Boolean) {
        binding.shareLayout.root.visible(visible)
        // The WhatsApp button depends only on whether that app is installed; the whole share
        // layout still follows the visible flag.
        val isWhatsappInstalled = PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp")
        binding.shareLayout.buttonInviteWhatsapp.visible(isWhatsappInstalled)
    }

    override fun setToolbarColor(color: Int) {
        // Ignored until bindEvent has created the toolbar listener.
        collapsingTitle?.setExpandedTextColor(color)
    }

    override fun showIgnoreSuccess() {
        // Reports success to the caller before closing the screen.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun setDescription(visible: Boolean, description: String?) {
        binding.description.setDescription(description)
        binding.description.visible(visible)
    }

    /**
     * Same as setDescription, plus a fixed section title.
     */
    override fun setDescriptionV2(visible: Boolean, description: String?) {
        binding.description.setDescription(description)
        binding.description.visible(visible)
        binding.description.setDescriptionTitle(getString(R.string.events_new_details_event_description))
    }

    override fun setBackgroundColor(attr: Int) {
        binding.collapsingLayout.statusLabel.setBackgroundColor(baseActivity.resolveThemeColor(attr))
    }

    /**
     * Colors are theme attributes resolved against the activity theme, as in setBackgroundColor.
     */
    fun setStatusTextColor(attr: Int) {
        binding.collapsingLayout.statusLabel.setTextColor(baseActivity.resolveThemeColor(attr))
    }

    override fun setStatusVisible(visible: Boolean) {
        binding.collapsingLayout.statusLabel.visible(visible)
    }

    override fun setStatusText(resource: Int?) {
        // A null resource clears the label text.
        binding.collapsingLayout.statusLabel.text = resource?.let { getString(it) }
    }

    override fun showQrTickets(eventId: String, event: Event) {
        navigator.openTicketsQr(baseActivity, eventId)
    }

    override fun showSalesSummary() {
        // Turns the ticket section action into a sales-info link handled by the presenter.
        binding.ticketSection.setActionTextAndStyle(getString(R.string.events_details_sales_info_button), true)
        binding.ticketSection.setActionTextClick { presenter.onSalesInfoClick() }
    }

    override fun setContactInfo(visible: Boolean, contact: String?) {
        // Visibility always follows the flag, but text and click are only updated for a non-null
        // contact, so a null keeps the previous values.
        binding.contactRow.visible(visible)
        if (contact != null) {
            binding.contactRow.setActionTextAttrColor(R.attr.verse_main)
            binding.contactRow.setActionText(contact)
            binding.contactRow.setOnClickListenerSafe { navigator.openUrl(baseActivity, contact) }
        }
    }

    override fun setLocation(visible: Boolean, location: String?) {
        binding.locationRow.visible(visible)
        if (location != null) {
            binding.locationRow.setActionTextAttrColor(R.attr.verse_main)
            binding.locationRow.setActionText(location)
            // Forwards the click only while the row shows some text; opening the map is left to
            // the presenter, which calls openMap.
            binding.locationRow.setOnClickListenerSafe {
                if (binding.locationRow.actionText?.isNotEmpty() == true) {
                    presenter.onLocationClick()
                }
            }
        }
    }

    override fun showSalesInfo(event: Event?) {
        // A null event opens nothing.
        event?.let { navigator.openEventSummary(baseActivity, it) }
    }

    override fun openValidations(eventId: String) {
        navigator.openValidators(baseActivity, eventId, null)
    }

    override fun setMagicLink(visible: Boolean, link: String?) {
        binding.shareLayout.link.text = link
        binding.shareLayout.link.visible(visible)
        binding.shareLayout.linkCopy.visible(visible)
    }

    override fun setDeadline(visibility: Boolean, deadlineUnixTimestamp: Long?) {
        // A null timestamp only changes visibility and leaves any running countdown alone.
        binding.deadlineRow.visible(visibility)
        if (deadlineUnixTimestamp != null) {
            startCountdown(deadlineUnixTimestamp)
        }
    }

    override fun shareOther(event: Event) {
        navigator.share(baseActivity, getString(R.string.event_share_subject), buildShareText(event))
    }

    override fun shareWhatsApp(event: Event) {
        // Checked again at share time, since the button visibility was set earlier in
        // setInviteVisible.
        if (PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp")) {
            navigator.shareOnWhatsapp(baseActivity, buildShareText(event))
        }
    }

    override fun setEventName(name: String?) {
        binding.hostLayout.name.text = name
    }

    override fun setHostName(detail: String?, disabled: Boolean) {
        // Disabling only turns off click and focus; nothing here enables them again, so a later
        // call with false keeps them off.
        if (disabled) {
            binding.hostLayout.detail.isClickable = false
            binding.hostLayout.detail.isFocusable = false
        }
        binding.hostLayout.detail.text = detail
    }

    override fun setHostPicture(url: String?, disabled: Boolean) {
        // Same rule as setHostName, applied to the host picture.
        if (disabled) {
            binding.hostLayout.host.isClickable = false
            binding.hostLayout.host.isFocusable = false
        }
        ImageLoader.loadUrl(binding.hostLayout.host, url)
    }

    override fun setHostBadge(type: BadgeType?) {
        // A null type hides the badge; otherwise the type's resource is shown.
        type?.let {
            binding.hostLayout.badge.setImageResource(it.stringRes)
            binding.hostLayout.badge.show()
        } ?: binding.hostLayout.badge.hide()
    }

    override fun setEventTime(date: Long) {
        binding.dateRow.setActionText(formatTimestamp(baseActivity, date, false))
    }

    /**
     * Adds the section title and then writes the same formatted date as setEventTime.
     */
    override fun setEventTimeV2(date: Long) {
        binding.dateRow.setTitleText(getString(R.string.events_new_details_event_date))
        setEventTime(date)
    }

    override fun openJoinScreen(event: Event) {
        // The join is handed over as a lambda, so it runs only when LanvaVoGate.verifyAction calls
        // it; errors go to manageGenericError.
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            LanvaVoType.TX_EVENT_JOIN,
            ::manageGenericError
        ) { joinEvent(event) }
    }

    override fun openRefund(event: Event) {
        // Same gate as joining, with the refund type and massRefund as the action.
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            LanvaVoType.TX_EVENT_REFUND,
            ::manageGenericError
        ) { massRefund(event) }
    }

    override fun openPayment(amount: Long, currency: String, eventTransactionV2: EventTransactionV2) {
        // Same join gate as openJoinScreen, but it opens the payment screen with the given amount,
        // currency and transaction.
        LanvaVoGate.verifyAction(
            baseActivity,
            disposables,
            LanvaVoType.TX_EVENT_JOIN,
            ::manageGenericError
        ) { navigator.openEventPayment(baseActivity, amount, currency, eventTransactionV2) }
    }

    override fun openMap(location: String) {
        navigator.openLocation(baseActivity, location)
    }

    override fun openGuestList(params: SolteTecParams) {
        navigator.openGuestList(baseActivity, params)
    }

    override fun openParticipants(params: SolteTecParams) {
        navigator.openParticipants(baseActivity, params)
    }

    override fun setButtonState(
        visibility: Boolean,
        resource: Int,
        enabled: Boolean,
        quantity: Int?,
        vararg args: String
    ) {
        // A quantity selects the plural form of the resource; without one the plain string is
        // used.
        var text = if (quantity != null) {
            resources.getQuantityString(resource, quantity)
        } else {
            resources.getString(resource)
        }
        // The text is formatted only when arguments are given, e.g. quantity 3 and args "3" fill
        // the count into the plural text.
        if (args.isNotEmpty()) {
            text = text.format(*args)
        }
        // Text, enabled state and visibility are set together on every call.
        binding.btnAction.setText(text)
        binding.btnAction.isEnabled = enabled
        binding.btnAction.visible(visibility)
    }

    fun openContactPicker() {
        navigator.openContactPicker(this)
    }

    fun requestContactsAccess() {
        ContactsPermissionHelper.requestPermission(baseActivity)
    }

    override fun openScanner(event: Event) {
        // The scanner opens once the camera may be used; until then the permission is asked for.
        if (CameraPermission.isGranted(baseActivity)) {
            startActivity(TicketsQrScanningActivity.createIntent(baseActivity, event))
        } else {
            CameraPermission.requestPermission(baseActivity)
        }
    }

    override fun hideInvitedBy() {
        setupRejectAction()
        binding.inviteRow.setTitleText(getString(R.string.events_details_invite_unkown))
        binding.inviteRow.setLeftIconVisible(false)
    }

    override fun setInvitedBy(name: String?, avatar: String?) {
        setupRejectAction()
        binding.inviteRow.setTitleText(buildInviteText(name.orEmpty()))
        if (avatar != null) {
            binding.inviteRow.setAvatar(avatar)
        }
        binding.inviteRow.setLeftIconVisible(true)
    }

    fun openLink(link: String) {
        navigator.openUrl(baseActivity, link)
    }

    override fun openEventV1(event: Event) {
        navigator.openEditEvent(baseActivity, event)
    }

    fun openMyTickets(event: Event) {
        navigator.openMyTickets(baseActivity, event)
    }

    fun openDuplicateEvent(event: Event) {
        navigator.openDuplicateEvent(baseActivity, event)
    }

    override fun openHostProfile(hostId: String) {
        navigator.openHostProfile(baseActivity, hostId)
    }

    fun openSales(eventId: String) {
        navigator.openSales(baseActivity, eventId)
    }

    override fun openInviteContacts(eventId: String, guests: ArrayList<String>) {
        navigator.openInviteGuests(baseActivity, eventId, guests)
    }

    override fun setToolbarContrastColor(color: Int) {
        // Applies the color only while the toolbar is not collapsed; before the listener exists
        // nothing happens.
        if (collapsingTitle?.let { !it.isCollapsed } == true) {
            ToolbarStyler.applyTextColor(binding.collapsingLayout.toolbar, color, baseActivity)
        }
    }

    override fun setMaxTickets(limit: Int, isAlert: Boolean) {
        // Alerts use the red theme color, reminders the secondary text color.
        val text = getString(R.string.events_purchase_tickets_limit_alert, limit.toString())
        val colorAttr = if (isAlert) R.attr.tomato_main else R.attr.secondary_text_color
        val color = baseActivity.resolveThemeColor(colorAttr)
        binding.ticketSection.setCaption(text, color)
    }

    override fun setMaxTicketsPerPerson(limit: Int) {
        val text = getString(R.string.events_purchase_tickets_limit_reminder, limit.toString())
        // Unlike setMaxTickets, the caption keeps the section's default color.
        binding.ticketSection.setCaption(text)
    }

    override fun invalidateOptionsMenu() {
        baseActivity.invalidateOptionsMenu()
    }

    override fun getEventPendingId(): String? {
        // Present only when the screen was opened for one ticket; null otherwise.
        return baseActivity.intent.extras?.getString("arg.ticket.id")
    }

    override fun showValidationsButton() {
        binding.actionRow.show()
        // The row's action reuses the presenter method that the more-options sheet triggers.
        binding.actionRow.setOnActionClick { presenter.onManageValidationsClick() }
    }

    override fun setGuestInvite(visible: Boolean, canGuestsInvite: Boolean) {
        // The flag only changes the text; visibility comes from the other argument.
        val text = if (canGuestsInvite) {
            getString(R.string.events_guest_invite)
        } else {
            getString(R.string.events_guest_no_invite)
        }
        binding.guestInviteRow.setTitleText(text)
        binding.guestInviteRow.visible(visible)
    }

    /**
     * Both callbacks set the expanded-title color through the same listener.
     */
    override fun textColorExpanded(color: Int) = setToolbarColor(color)

    // Opened with a ticket id: that ticket's QR code is shown.
    override fun showInvitation(event: Event, pendingId: String) {
        navigator.openQrTickets(baseActivity, event, pendingId)
    }

    override fun showClosureError() = showEditionErrorDialog()

    override fun showPurchaseClosureError() = showPurchaseErrorDialog()

    override fun copyLink(s: String) = baseActivity.copyToClipboard(s)

    override fun openEventV2(e: Event) {
        navigator.openEditEventV2(baseActivity, e)
    }

    companion object
}
