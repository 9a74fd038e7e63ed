/*
 * Drives the event form screen. It reads a mode and an optional starting Event from the host
 * activity's intent, inflates the form, and in onActivityCreated restores saved state, wires the
 * views and hands mode and event to EventFormPresenter. The presenter calls back through the
 * EventView methods to fill fields, tags and the cover image. Date and time fields keep an
 * epoch-millisecond value in their view tag and formatted text as their text, and getEvent
 * rebuilds an Event from those texts, switches and tags. Text changes and toggles recompute
 * canSubmit to enable save. Save clicks go to the presenter's create or edit call depending on
 * mode.
 */
package com.melletix.presentation.event.create

import analytics.EventBucketer
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair
import app.ui.anim.ViewAnimations
import com.rengwuxian.materialedittext.validation.METValidator
import app.verse.colors.CollapsingToolbarListener
import com.google.android.gms.maps.model.LatLng
import com.melletix.R
import com.melletix.utils.DialogManager
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventVersion
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatDate
import com.melletix.utils.parseMillis
import com.melletix.utils.photopicker.PhotoCropper
import app.datetime.EventFormPresenter
import app.datetime.EventView
import app.extensions.hide
import app.extensions.orAppContext
import app.extensions.show
import filter.InclinationChecker
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import app.ui.util.ImageLoader
import kotlinx.android.synthetic.main.fragment_create_event.*
import kotlinx.android.synthetic.main.fragment_create_event.view.*
import location.LocationPickerPresenter
import app.contacts.model.UriWrapper
import photocrop.ImageCropFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import app.tickets2.EventStatusViews
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Implements EventView for the presenter and LocationCallback for the location picker, and gets
 * cropped images back from ImageCropFragment through onImagePicked.
 */
class CreateEventFragment :
    ImageCropFragment(),
    EventView,
    LocationPickerPresenter.LocationCallback {

    /**
     * Set from the intent extras in onCreateView. MODE_CREATE_CLONE (1) turns on the options menu,
     * routes save to editEvent and adds the max_tickets validator check in isTicketLimitValid.
     */
    private var mode: Int = MODE_CREATE
    /**
     * Comes from the intent extras first and is replaced by the saved-state copy in restoreEvent.
     * getEvent creates it when it is still null and writes the form values into this same
     * instance.
     */
    private var event: Event? = null
    private var collapseBehavior: CollapsingToolbarListener? = null

    /**
     * Set in navigateBack and cleared in onCoverLoaded. While it is true, isFormComplete fails, so
     * save stays disabled until the cover finishes loading.
     */
    private var imageLoading: Boolean = false
    private var presenter: EventFormPresenter = EventFormPresenter.create(this)
    private val locationHelper = LocationPickerPresenter(this)

    /**
     * restoreEvent must run before setupViews, because setupViews ends with
     * presenter.initialize(mode, event) and needs the restored event and cover URL already in
     * place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreEvent(savedInstanceState)
        setupViews()
        bindClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reads the activity's intent, not fragment arguments. A saved-state event restored later
        // in onActivityCreated overrides the event read here.
        readArguments(requireActivity().intent.extras)
        setHasOptionsMenu(MODE_CREATE_CLONE == mode)
        return inflater.inflate(R.layout.fragment_create_event, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        locationHelper.stop()
    }

    /**
     * Rebuilds event from the current form so unsaved edits survive recreation. The cover URL is
     * stored separately and goes back into presenter.coverUrl on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        event = getEvent()
        outState.putParcelable(ARG_EVENT, event)
        outState.putString(ARG_IMAGE_URI, presenter.coverUrl)
        super.onSaveInstanceState(outState)
    }

    override val screenName
        get() = ""

    /**
     * Treats count as a millisecond timestamp. It shows it as HH:mm and keeps the raw value in
     * deadline_time's tag, which the deadline time picker uses as its starting value.
     */
    override fun showParticipantCount(count: Long) {
        val countText = formatDate(context.orAppContext(), count, "HH:mm")
        deadline_time.tag = count
        deadline_time.text = countText
    }

    override fun showEventDetails(event: Event) {
        title.setText(event.name)
        description.setText(event.description)
        location.setText(event.location)
        // The LatLng tag is set only when both coordinates exist. getEvent reads it back with a
        // safe cast, so a missing tag yields null latitude and longitude.
        if (event.latitude != null && event.longitude != null) {
            location.tag =
                LatLng(event.latitude!!, event.longitude!!)
        }

        // ticketPrice is held in cents. It is converted by CurrencyFormatter and printed with two
        // decimals using the default locale's decimal separator.
        ticket_price.setText(
            String.format(
                Locale.getDefault(),
                "%.2f",
                CurrencyFormatter.centsToFloat(event.ticketPrice)
            )
        )
        guests_can_invite.isChecked = event.isGuestsCanInvite
        limited.isChecked = event.isLimited
        // When the event is not limited, the limit field is hidden and left empty, so getEvent
        // writes a limit of 0.
        max_tickets.visibility = if (!event.isLimited) View.GONE else View.VISIBLE
        max_tickets.setText(if (event.isLimited) event.ticketLimit.toString() else "")
        // TicketLimitValidator rejects limits below the event's joined count. It only takes effect
        // through validate(), which isTicketLimitValid calls in mode 1.
        max_tickets.addValidator(
            TicketLimitValidator(
                event,
                this,
                getString(R.string.error_invalid_ticket_amount)
            )
        )
        contact_info.setText(event.contactInfo)
    }

    fun onSaveFailed() {
        hideLoading()
        clearFocus()
    }

    /**
     * Keeps the listener so that collapseAppBar can check isCollapsed. Before this runs,
     * collapseBehavior is null and collapseAppBar does nothing.
     */
    override fun initToolbarWithTitleId(toolbar: Toolbar, titleId: Int, showBackButton: Boolean) {
        super.initToolbarWithTitleId(toolbar, titleId, showBackButton)
        collapseBehavior =
            CollapsingToolbarListener(requireActivity(), toolbar)
        app_bar.addOnOffsetChangedListener(collapseBehavior)
    }

    /**
     * The returned subscriptions are not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    fun bindClickListeners() {
        // The listener fires after the check state changes. Turning limited on makes
        // isTicketLimitValid require a nonzero max_tickets value, so save disables until one is
        // typed.
        limited.setOnCheckedChangeListener { _, checked ->
            setEditable(canSubmit())
            if (checked) {
                max_tickets.show()
                max_tickets.requestFocus()
                showKeyboard(max_tickets)
            } else {
                max_tickets.hide()
                max_tickets.clearFocus()
                clearFocus()
            }
        }
        // Stops the parent scroll view from taking touches until the finger lifts, so the
        // description can scroll on its own. Returning false lets the EditText still handle the
        // touch. setupViews installs the same behaviour earlier, and this listener replaces it
        // because a view holds only one touch listener.
        description.setOnTouchListener { v, event ->
            if (v.id == R.id.description) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        clicks(advanced_options)
                .subscribe {
                    clearFocus()
                    if (advanced_options_layout.visibility == View.GONE) {
                        advanced_options_layout.visibility = View.VISIBLE
                        // The delay gives the now visible section time to lay out, so the scroll
                        // target height includes it.
                        doAfterDelay(500, TimeUnit.MILLISECONDS) {
                            scrollToBottom()
                        }
                    } else {
                        advanced_options_layout.visibility = View.GONE
                    }
                }

        // Tapping either the add-photo label or the cover image opens cropping for an event cover.
        clicks(collapsing_toolbar.add_photo)
                .mergeWith(clicks(collapsing_toolbar.image_event))
                .subscribe {
                    selectCropType(PhotoCropper.CropType.TYPE_EVENT_COVER)
                }

        // Uses time's tag as the initial hour and minute and passes date's tag through unchanged
        // to presenter.startDateListener along with the picked values.
        clicks(time)
                .doOnNext {
                    clearFocus()
                    collapseAppBar()
                }
                .subscribe { showTimePicker(presenter.startDateListener, time.tag as Long, date.tag as Long) }
        // The date tag seeds the dialog and is handed back to presenter.startTimeListener with the
        // picked year, month and day.
        clicks(date)
                .doOnNext {
                    clearFocus()
                    collapseAppBar()
                }
                .subscribe { showDatePicker(presenter.startTimeListener, date.tag as Long) }

        // The location field does not open the picker itself; it calls presenter.reload().
        clicks(location).subscribe { presenter.reload() }
        // Same tag-passing pattern as the start pickers, using the deadline tags and the
        // presenter's deadline listeners.
        clicks(deadline_time).subscribe {
            showTimePicker(presenter.deadlineDateListener, deadline_time.tag as Long, deadline_date.tag as Long)
        }
        clicks(deadline_date).subscribe { showDatePicker(presenter.deadlineTimeListener, deadline_date.tag as Long) }
        clicks(save).subscribe {
            // Mode 1 saves changes to an existing event, any other mode creates a new one
            if (mode == MODE_CREATE_CLONE) {
                saveOrCancel()
            } else {
                onCancelClicked()
            }
        }
    }

    /**
     * Does nothing when the form is incomplete. The disabled save button's own listener then
     * focuses the first invalid field.
     */
    private fun saveOrCancel() {
        if (isFormComplete()) {
            presenter.editEvent()
        }
    }

    /**
     * The form must be valid and the presenter must see a change. getEvent writes the current
     * values into the stored event before the comparison.
     */
    private fun canSubmit(): Boolean {
        return isFormComplete() && presenter.hasEventChanged(getEvent())
    }

    override fun setCoverVisible(isPublic: Boolean) {
        public_switch.isChecked = isPublic
    }

    /**
     * Full opacity is restored only for a cover that did not come from the network. The loading
     * state set in navigateBack is cleared either way.
     */
    override fun onCoverLoaded(fromNetwork: Boolean) {
        if (!fromNetwork) {
            collapsing_toolbar.image_event.alpha = 1.0f
        }
        collapsing_toolbar.image_loading.visibility = View.GONE
        collapsing_toolbar.add_photo.visibility = View.VISIBLE
        imageLoading = false
        setEditable(isFormComplete())
    }

    override fun setDefaultCoverImage(eventId: String?) {
        // The placeholder image is chosen by EventBucketer from the event id, which may be null.
        collapsing_toolbar.image_event.setImageResource(EventBucketer.bucketFor(eventId))
    }

    override fun showRetry() {
        save.text = getString(R.string.action_create)
    }

    override fun showSaving() {
        save.text = getString(R.string.action_save)
    }

    /**
     * Each call registers new listeners and a new subscription. The subscription ends when
     * destroyed emits.
     */
    override fun hideProgress() {
        guests_can_invite.setOnCheckedChangeListener { _, _ ->
            updateSaveState()
        }

        public_switch.setOnCheckedChangeListener { _, _ ->
            updateSaveState()
        }

        // RxTextView emits each field's current text on subscribe, so the save state is computed
        // at once. After that, every edit reruns canSubmit, refreshes the options menu and enables
        // or disables save. max_tickets is merged twice, so its edits emit twice.
        Observable.merge(
            RxTextView.textChanges(title),
            RxTextView.textChanges(description),
            RxTextView.textChanges(ticket_price),
            RxTextView.textChanges(max_tickets)
        )
                .mergeWith(RxTextView.textChanges(date))
                .mergeWith(RxTextView.textChanges(time))
                .mergeWith(RxTextView.textChanges(deadline_date))
                .mergeWith(RxTextView.textChanges(deadline_time))
                .mergeWith(RxTextView.textChanges(contact_info))
                .mergeWith(RxTextView.textChanges(location))
                .mergeWith(RxTextView.textChanges(max_tickets))
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(destroyed)
                .map { canSubmit() }
                .doOnNext { requireActivity().invalidateOptionsMenu() }
                .subscribe(
                        { isComplete: Boolean ->
                            setEditable(isComplete)
                        }
                ) { t: Throwable ->
                    manageGenericError(
                            t
                    )
                }
    }

    override fun hideKeyboard() {
        // Shakes deadline_time and does nothing to the keyboard.
        ViewAnimations.shakeWithZAdjustment(deadline_time)
    }

    override fun setLoading(isLoading: Boolean) {
        // When isLoading is true, the start time field is enabled.
        time.isEnabled = isLoading
    }

    override fun setInviteEnabled(enabled: Boolean) {
        date.isEnabled = enabled
    }

    override fun showHost() {
        if (advanced_options_layout.visibility == View.GONE) {
            advanced_options_layout.visibility = View.VISIBLE
        }
    }

    /**
     * Treats capacity as a millisecond timestamp and shows it in the date format. Its tag is what
     * the deadline date picker starts from.
     */
    override fun showCapacity(capacity: Long) {
        val capacityText = formatDate(context.orAppContext(), capacity, "EEE, MMM dd yyyy")
        deadline_date.tag = capacity
        deadline_date.text = capacityText
    }

    /**
     * Only the tag changes; showStartTime also sets the visible text.
     */
    override fun showDeadline(timeInMillis: Long) {
        date.tag = timeInMillis
    }

    override fun showEndTime(timeInMillis: Long) {
        time.tag = timeInMillis
    }

    /**
     * Puts the returned event into the activity's own intent and finishes with RESULT_OK, so the
     * caller receives the event as an extra.
     */
    override fun showEventCreated(eventEdited: Event) {
        requireActivity().intent.putExtra(ARG_EVENT, eventEdited)
        requireActivity().setResult(Activity.RESULT_OK, requireActivity().intent)
        requireActivity().finish()
    }

    /**
     * Starts the detail screen with a shared-element transition on the cover image before
     * finishing this one.
     */
    override fun showEventUpdated(eventCreated: Event) {
        navigator.openEventDetailTransition(
            requireActivity(),
            view,
            collapsing_toolbar.image_event,
            eventCreated.id,
            EventVersion.V1
        )
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun showEmptyState() {
        initToolbarWithTitleId(collapsing_toolbar.toolbar, R.string.action_organize, true)
    }

    override fun setEditable(isEditable: Boolean) {
        save.isEnabled = isEditable
        // Screen readers hear the disabled status appended to the label while save is off.
        val label = (getString(R.string.tab_bar_create_title)
                + if (isEditable) "" else " " + getString(R.string.action_disabled_status))
        save.contentDescription = label
    }

    override fun showError(exception: Throwable) {
        manageGenericError(exception)
    }

    override fun showNoInternet() {
        initToolbarWithTitleId(collapsing_toolbar.toolbar, R.string.action_edit, true)
    }

    /**
     * Relabels the photo button and loads the cover URL, with the id-based bucket image as
     * placeholder.
     */
    override fun showLocation(url: String, eventId: String) {
        collapsing_toolbar.add_photo.setText(R.string.action_change_photo)
        collapsing_toolbar.image_event.contentDescription =
            getString(R.string.action_change_photo)
        ImageLoader.loadUrlWithPlaceholder(
            collapsing_toolbar.image_event,
            url,
            EventBucketer.bucketFor(eventId)
        )
    }

    override fun showCoverPhoto(uriWrapper: UriWrapper) {
        ImageLoader.loadUriWithPlaceholder(
            collapsing_toolbar.image_event,
            uriWrapper.uri,
            EventBucketer.bucketFor(event?.id)
        )
    }

    /**
     * first carries the coordinates into the tag read by getEvent and showDatePicker, and second
     * is the displayed address.
     */
    override fun onLocationPicked(address: Pair<LatLng, String>) {
        location.tag = address.first
        location.setText(address.second)
    }

    override fun onImagePicked(type: PhotoCropper.CropType, destination: Uri) {
        // Crop results that arrive after the activity is destroyed are dropped.
        if (!requireActivity().isDestroyed) {
            presenter.onCoverCropped(type, UriWrapper(destination))
        }
    }

    /**
     * Both times become epoch seconds through parseDateTime. An empty text is still passed to
     * parseMillis unchanged.
     */
    @Synchronized
    override fun getEvent(): Event {
        val eventTimeInMillis = getDateTimeText().parseDateTime()
        // Joins the two texts with a space to match FORMAT_EVENT_DATE_TIME, whose date part equals
        // the date fields' format and whose time part equals HH:mm.
        val deadlineTime = "${deadline_date.text} ${deadline_time.text}"
        val deadlineTimeInMillis = deadlineTime.parseDateTime()
        val ticketLimit = max_tickets.text.toString()
        val latLng = location.tag as? LatLng

        if (event == null) {
            event = Event()
        }

        val editedEvent = event
        return editedEvent?.apply {
            name = title.text.toString().trim()
            description = this@CreateEventFragment.description.text.toString().trim()
            isPublicEvent = public_switch.isChecked
            eventTime = eventTimeInMillis
            eventDeadLineTime = deadlineTimeInMillis
            // Short display name of the device's default zone, always the standard-time variant
            // because daylight is false.
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            location = this@CreateEventFragment.location.text.toString()
            latitude = latLng?.latitude
            longitude = latLng?.longitude
            ticketPrice = presenter.toCents(ticket_price.text.toString())
            isGuestsCanInvite = guests_can_invite.isChecked
            isLimited = limited.isChecked
            // The limit is 0 unless limited is checked and the field has text.
            this.ticketLimit = if (ticketLimit.isNotEmpty() && limited.isChecked) {
                ticketLimit.toInt()
            } else {
                0
            }
            // Stores presenter.currencyCode in imageId. restoreEvent copies imageId back into
            // currencyCode, so the pair round-trips through saved state.
            imageId = presenter.currencyCode
            contactInfo = contact_info.text.toString().trim()
        } ?: Event()
    }

    override fun showTicketPrice(price: Double, currency: String, currencySymbol: String) {
        // Counts the digits of the maximum's integer part, e.g. 250.75 gives "250" and a length of
        // 3, and hands that to TicketPriceFilter.
        val priceLength = price.toInt().toString().length

        ticket_price.filters = arrayOf(TicketPriceFilter(currency, this, priceLength))
        val priceText = CurrencyFormatter.formatTwoDecimals(price)
        // The error text shows the maximum with two decimals and the currency symbol. Validity is
        // decided by presenter.isTicketPriceValid against price.
        ticket_price.addValidator(
            object : METValidator(
                getString(
                    R.string.err_invalid_amount_max,
                    "$priceText $currencySymbol"
                )
            ) {
                override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
                    return presenter.isTicketPriceValid(text.toString(), isEmpty, price)
                }
            }
        )

        // Auto-validation starts at the first focus and stays on afterwards.
        ticket_price.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ticket_price.setAutoValidate(true)
            }
        }
        // Replaces any earlier max_tickets filters. On rejected input it announces the ticket
        // error and shakes the field.
        max_tickets.filters = arrayOf(object : InclinationChecker(999999) {
            override fun onInvalidInput() {
                max_tickets.announceForAccessibility(getString(R.string.error_invalid_ticket_amount))
                ViewAnimations.shakeWithZAdjustment(max_tickets)
            }
        })
    }

    override fun showTitle(symbol: String) {
        currency_symbol.text = symbol
    }

    /**
     * Formats timezone as HH:mm and stores it, through showEndTime, in time's tag for the start
     * time picker.
     */
    override fun showTimeZone(timezone: Long) {
        val hourText = formatDate(context.orAppContext(), timezone, "HH:mm")
        showEndTime(timezone)
        time.text = hourText
    }

    /**
     * Sets the visible date and, through showDeadline, the date tag. It also reveals the label if
     * it was hidden.
     */
    override fun showStartTime(startTime: Long) {
        val timeText = formatDate(context.orAppContext(), startTime, "EEE, MMM dd yyyy")
        showDeadline(startTime)
        date.text = timeText
        if (date_label.visibility == View.INVISIBLE) {
            date_label.visibility = View.VISIBLE
        }
    }

    // The form holds nothing yet: asks whether to leave it.
    override fun showCloseDialog() {
        // The activity finishes only on the positive choice. Cancel is filtered out and changes
        // nothing.
        DialogManager.showTitledOkCancelDialog(
            requireActivity(),
            getString(R.string.events_close_form_title),
            getString(R.string.events_close_form_message),
            getString(R.string.action_yes),
            getString(R.string.action_cancel)
        )
            .filter { it == DialogManager.Option.POSITIVE }
            .subscribe({ requireActivity().finish() }, ::manageGenericError)
    }

    override fun showEditScreen() {
        ViewAnimations.shakeWithZAdjustment(time)
    }

    /**
     * Uses a safe call because the synthetic view can be null when no view is attached.
     */
    override val imageView: ImageView?
        get() = collapsing_toolbar?.image_event

    override fun showSuccess() {
        collapsing_toolbar.add_photo.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        // Save comes back only when the form is complete. The presenter-change check in canSubmit
        // is not applied here.
        loading.visibility = View.GONE
        save.isEnabled = isFormComplete()
    }

    override fun dismiss() {
        // Disables save and shows the progress indicator while the presenter works.
        save.isEnabled = false
        loading.visibility = View.VISIBLE
    }

    /**
     * Opens the location picker, not a date dialog. A stored LatLng with neither coordinate at 0.0
     * centres the picker there; a missing tag or a 0.0 coordinate opens it with no position.
     */
    override fun showDatePicker() {
        if (location.tag is LatLng) {
            val latLng = location.tag as LatLng
            val latitude = latLng.latitude
            if (latitude != 0.0 && latLng.longitude != 0.0) {
                locationHelper.openPickerAt(latitude, latLng.longitude)
            } else {
                locationHelper.openPicker()
            }
        } else {
            locationHelper.openPicker()
        }
    }

    private fun readArguments(args: Bundle?) {
        // Without extras, mode stays MODE_CREATE and event stays null, so the presenter starts
        // from an empty form.
        args?.let {
            mode = it.getInt(ARG_MODE, MODE_CREATE)
            event = it.getParcelable<Event>(ARG_EVENT)
        }
    }

    private fun restoreEvent(args: Bundle?) {
        // The bundle is null on first creation, so nothing is restored then.
        args?.let {
            val event = it.getParcelable<Event>(ARG_EVENT)
            this.event = event
            presenter.currencyCode = event?.imageId
            val providedImage = it.getString(ARG_IMAGE_URI)
            presenter.coverUrl = providedImage
            // A null or empty stored URL leaves the cover as the presenter sets it.
            if (providedImage != null && providedImage.isNotEmpty()) {
                showCoverPhoto(UriWrapper(Uri.parse(providedImage)))
            }
        }
    }

    private fun clearFocus() {
        activity?.currentFocus?.clearFocus()
    }

    private fun collapseAppBar() {
        val behavior = collapseBehavior
        // Animates the collapse only when the listener reports the bar is not already collapsed.
        if (behavior != null && !behavior.isCollapsed) {
            app_bar.setExpanded(false, true)
        }
    }

    private fun scrollToBottom() {
        scroll_view.smoothScrollTo(0, scroll_view.getChildAt(0).height)
    }

    /**
     * Checks fields in form order and acts only on the first failure. Date is checked before time,
     * and a loading cover is checked last.
     */
    private fun focusFirstInvalidField() {
        if (!isTitleValid()) {
            focusField(title)
        } else if (!isDescriptionValid()) {
            focusField(description)
        } else if (!isDateSet()) {
            focusField(date)
        } else if (!isTimeSet()) {
            focusField(time)
        } else if (!isPriceValid()) {
            focusField(ticket_price)
        } else if (!isTicketLimitValid()) {
            focusField(max_tickets)
        } else if (imageLoading) {
            ViewAnimations.shakeWithZAdjustment(collapsing_toolbar.image_loading)
        }
    }

    private fun showTimePicker(
        onTimeSet: (Int, Int, Long) -> Unit,
        timeInMillis: Long,
        timeZone: Long
    ) {
        // The third argument is passed through to onTimeSet as received. The dialog's view
        // parameter is unused.
        val listener =
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                onTimeSet.invoke(hourOfDay, minute, timeZone)
            }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // Always shows a 24-hour dialog, matching the HH:mm text.
        val is24HourFormat = true
        TimePickerDialog(
            context, R.style.AppTheme_AlertDialog_DateDialogTheme, listener,
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourFormat
        ).show()
    }

    private fun showDatePicker(
        onDateSet: (Int, Int, Int, Long) -> Unit,
        timeInMillis: Long
    ) {
        val listener =
            DatePickerDialog.OnDateSetListener {
                    view,
                    year,
                    month,
                    day -> onDateSet.invoke(year, month, day, timeInMillis)
            }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // When the fragment has no context, no dialog appears.
        context?.run {
            val dialog = DatePickerDialog(
                this,
                R.style.AppTheme_AlertDialog_DateDialogTheme, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Selectable dates run from now to ten years ahead.
            val nextYear = Calendar.getInstance()
            nextYear.add(Calendar.YEAR, 10)
            dialog.datePicker.maxDate = nextYear.timeInMillis
            dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
            dialog.show()
        }
    }

    private fun isTitleValid(): Boolean {
        val title = title.text.toString()
        // Whitespace-only titles fail, but the length limit counts the untrimmed text.
        return title.trim().isNotEmpty() && title.length <= this.title.maxCharacters
    }

    private fun isDescriptionValid(): Boolean {
        val description = description.text
        val descriptionLength = description?.length ?: 0
        // Only the length is limited, so an empty description is valid.
        return descriptionLength <= this.description.maxCharacters
    }

    private fun isTicketLimitValid(): Boolean {
        // An unchecked limit always passes. When checked, empty text and "0" fail, and mode 1
        // additionally requires the field's validators to pass.
        if (!limited.isChecked) return true
        val stringLimit = max_tickets.text.toString()
        if (stringLimit.isEmpty()) return false
        val isWrongValue = Integer.valueOf(stringLimit) == 0 || mode == MODE_CREATE_CLONE && !max_tickets.validate()
        return !isWrongValue
    }

    private fun isDateSet(): Boolean {
        val date = date.text
        return !date.isNullOrEmpty()
    }

    private fun isTimeSet(): Boolean {
        val time = time.text
        return !time.isNullOrEmpty()
    }

    private fun isDateTimeSet(): Boolean {
        return isDateSet() && isTimeSet()
    }

    private fun isPriceValid(): Boolean {
        // Runs ticket_price's validators, including the maximum-price one added in
        // showTicketPrice.
        return ticket_price.validate()
    }

    override fun navigateBack() {
        // Dims the cover, shows the spinner and disables save until onCoverLoaded reverses each
        // step.
        setEditable(false)
        collapsing_toolbar.image_event.alpha = 0.5f
        collapsing_toolbar.image_loading.visibility = View.VISIBLE
        collapsing_toolbar.add_photo.visibility = View.GONE
        imageLoading = true
    }

    private fun onCancelClicked() {
        // Despite the name, this starts event creation for any mode other than 1.
        presenter.createEvent()
    }

    private fun isFormComplete(): Boolean {
        // imageLoading is checked last, so an in-progress cover blocks save even when every field
        // is valid.
        return isTitleValid() &&
                isDescriptionValid() &&
                isPriceValid() &&
                isTicketLimitValid() &&
                isDateTimeSet() &&
                !imageLoading
    }

    private fun updateSaveState() {
        // The options menu is refreshed only when submitting becomes possible.
        if (canSubmit()) {
            requireActivity().invalidateOptionsMenu()
            setEditable(true)
        } else {
            setEditable(false)
        }
    }

    // Without a start time the deadline time is used
    private fun getDateTimeText(): String {
        // An empty date gives an empty string whatever time is set.
        val dateText = date.text.toString()
        val timeText = time.text.toString()

        return when {
            dateText.isEmpty() -> ""
            dateText.isNotEmpty() && timeText.isEmpty() -> "$dateText ${deadline_time.text}"
            else -> "$dateText $timeText"
        }
    }

    // Returns epoch seconds
    private fun String.parseDateTime(): Long {
        // parseMillis returns milliseconds, and dividing by DateUtils.SECOND_IN_MILLIS drops the
        // sub-second part.
        return parseMillis(
            context.orAppContext(),
            this,
            FORMAT_EVENT_DATE_TIME
        ) / DateUtils.SECOND_IN_MILLIS
    }

    private fun focusField(view: View) {
        ViewAnimations.shakeWithZAdjustment(view)
        // The keyboard opens only when the view actually took focus and accepts text.
        if (view.requestFocus() && view is EditText) {
            showKeyboard(view)
        }
    }

    private fun setupViews() {
        // Sets the app bar height from EventStatusViews.computeDialogWidth for this activity.
        app_bar?.layoutParams?.height = EventStatusViews.computeDialogWidth(requireActivity())

        // The helper is started here and stopped in onDetach.
        locationHelper.start()
        locationHelper.setLocationCallback(this)
        val placeholder = CreateEventRandomName.pickRandom()
        title.setHint(placeholder.stringRes)

        description.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                collapseAppBar()
            }
        }
        description.setOnTouchListener { v, event ->
            if (v.id == R.id.description) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP ->
                        v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@setOnTouchListener false
        }
        // Tapping save while it is disabled focuses the first invalid field.
        save.setOnClickWhenDisabledListener { focusFirstInvalidField() }
        presenter.initialize(mode, event)
    }

    companion object {

        /**
         * Must stay equal to the date-field format plus a space plus HH:mm, because getEvent
         * parses the joined texts with it.
         */
        private const val FORMAT_EVENT_DATE_TIME = "EEE, MMM dd yyyy HH:mm"
        private const val ARG_EVENT = "arg.event"
        private const val ARG_IMAGE_URI = "arg.image_uri"
        private const val ARG_MODE = "arg.mode"
        private const val MODE_CREATE = 0
        private const val MODE_CREATE_CLONE = 1
    }
}
