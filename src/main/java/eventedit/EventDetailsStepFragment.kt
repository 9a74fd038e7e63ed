/*
 * Edits an event's details and writes them onto the wizard host's shared EventRequest.
 * onViewCreated binds the presenter to the host's state, then either refills the form from an
 * existing request or asks the presenter for default dates. Picker choices go to the presenter
 * together with the current startMillis, and the presenter answers through the set* callbacks,
 * which keep the fields and texts in step. Next runs the presenter only after the form validates.
 * The fragment holds times in milliseconds, while the request holds them in seconds.
 */
package eventedit

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.CachedViewFragment
import app.contacts.model.UriWrapper
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSettings
import galtelor.GalteLorHost
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The details step of the v2 event wizard (title, description, date and time, cover): the view of
 * [GalteLorPresenter]. Its next stores the details on the host's request and moves the wizard on.
 * The event's date and time are the "start"; the tickets deadline is the "end" that follows it.
 */
class EventDetailsStepFragment : CachedViewFragment<GalteLorPresenter>(R.layout.fragment_event_details_step), GalteLorPresenter.GalteLorView {

    override val presenter = GalteLorPresenter.create(this)
    override val screenName: String = "events_new_details_screen"

    /**
     * Null before attach and after onDestroyView, so every use below tolerates null except the one
     * in onViewCreated.
     */
    private var host: GalteLorHost? = null
    private var startMillis = 0L
    /**
     * 0 means no deadline yet, which isEndTimeSet and hasEndTime test for.
     */
    private var deadlineMillis = 0L
    /**
     * Stays null until the presenter reports a cover. While it is null, finishSave keeps the
     * request's earlier image.
     */
    private var coverUrl: String? = null

    /**
     * These getters look the view up on every call, and requireView throws outside onViewCreated
     * and onDestroyView.
     */
    private val title get() = requireView().findViewById<EditText>(R.id.event_title)
    private val description get() = requireView().findViewById<EditText>(R.id.event_description)
    private val dateText get() = requireView().findViewById<TextView>(R.id.event_date)
    private val timeText get() = requireView().findViewById<TextView>(R.id.event_time)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? GalteLorHost
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set again here because onDestroyView clears it. The next line's !! throws if the context
        // is not a GalteLorHost.
        host = context as? GalteLorHost
        presenter.state = host!!.state
        val request = host?.eventRequest
        if (request == null) presenter.setDefaultDates() else {
            title.setText(request.name)
            description.setText(request.description)
            // The request stores seconds, so a stored 90 becomes 90000 ms here.
            setStartDateMillis(request.eventTimestamp * 1000)
            deadlineMillis = request.ticketsDeadlineTimestamp * 1000
        }
        dateText.setOnClickListener { showDatePickerDialog() }
        timeText.setOnClickListener { showTimePickerDialog() }
        view.findViewById<View>(R.id.event_cover).setOnClickListener { presenter.onAddPhotoClicked() }
        // An invalid form leaves the user on this step, so presenter.onNextClicked runs only on
        // valid input.
        view.findViewById<View>(R.id.event_details_next).setOnClickListener { if (isFormValid()) presenter.onNextClicked() }
        presenter.fetchSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        host = null
    }

    private fun isFormValid(): Boolean {
        val titleValid = presenter.isTitleValid(title.text.toString())
        title.error = if (titleValid) null else getString(R.string.events_details_title_error)
        // Called before the && chain, so it runs even when the title is invalid and the later
        // checks would be skipped.
        presenter.validateEventTime(startMillis, deadlineMillis)
        return titleValid && presenter.isDescriptionValid(description.text.toString()) &&
            presenter.isEventTimeValid(startMillis, deadlineMillis) &&
            presenter.hasDateAndTime(dateText.text.toString(), timeText.text.toString())
    }

    override fun finishSave() {
        // After the view is destroyed there is no host, and the save is dropped.
        val host = host ?: return
        val name = title.text.toString()
        val text = description.text.toString()
        // copy keeps the request's other fields. Dividing by 1000 truncates, so 90999 ms is stored
        // as 90 s. Without an existing request, a new one is built from the same values.
        host.eventRequest = host.eventRequest?.copy(name = name, description = text, image = coverUrl ?: host.eventRequest?.image,
            eventTimestamp = startMillis / 1000, ticketsDeadlineTimestamp = deadlineMillis / 1000)
            ?: EventRequest(name = name, description = text, image = coverUrl, eventTimestamp = startMillis / 1000, ticketsDeadlineTimestamp = deadlineMillis / 1000)
        host.advanceStep()
    }

    override fun showDatePickerDialog() {
        // Both pickers open on the current start, which is passed on so the presenter can merge
        // the picked part with the unpicked one.
        val c = Calendar.getInstance().apply { timeInMillis = startMillis }
        DatePickerDialog(requireContext(), { _, y, m, d -> presenter.startDateListener(y, m, d, startMillis) },
            c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]).show()
    }

    override fun showTimePickerDialog() {
        val c = Calendar.getInstance().apply { timeInMillis = startMillis }
        TimePickerDialog(requireContext(), { _, h, min -> presenter.startTimeListener(h, min, startMillis) },
            c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], true).show()
    }

    override fun setStartDateMillis(start: Long) {
        startMillis = start
        // The date and time texts are rewritten from the same instant in the default locale's
        // formats, so the two always agree.
        dateText.text = DateFormat.getDateInstance().format(Date(start))
        timeText.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(start))
    }

    /**
     * The time, date and default setters all share one path, so each of them also refreshes both
     * texts.
     */
    override fun setStartTimeMillis(start: Long) = setStartDateMillis(start)
    override fun setDefaultStartDate(millis: Long) = setStartDateMillis(millis)
    override fun isEndTimeSet() = deadlineMillis != 0L
    override fun hasEndTime() = deadlineMillis != 0L
    /**
     * Despite the parameter name, these setters replace the whole deadline with the value given.
     */
    override fun setEndDateMillis(start: Long) { deadlineMillis = start }
    override fun setEndTimeMillis(start: Long) { deadlineMillis = start }
    override fun setDefaultEndDate(millis: Long) { deadlineMillis = millis }
    override fun setDefaultDeadline(millis: Long) { deadlineMillis = millis }
    override fun setDefaultRsvpDate(millis: Long) = Unit // the request has no RSVP date
    override fun setCoverUrl(coverPath: String?) { coverUrl = coverPath }
    override fun clearTimeError() = requireView().findViewById<View>(R.id.event_time_error).hide()
    override fun showTimeError() = requireView().findViewById<View>(R.id.event_time_error).show()
    override fun showCoverImage(uri: Uri) = requireView().findViewById<ImageView>(R.id.event_cover).setImageURI(uri)
    override fun showCoverProgress() = requireView().findViewById<View>(R.id.event_cover_progress).show()
    override fun hideCoverProgress() = requireView().findViewById<View>(R.id.event_cover_progress).hide()
    /**
     * The cropped image goes to the host only. coverUrl changes only through setCoverUrl.
     */
    override fun setCroppedImage(uri: UriWrapper) { host?.imageUri = uri.uri }
    override fun navigateBack() { activity?.onBackPressed() }
    override fun hideEventLimitBanner() = requireView().findViewById<View>(R.id.event_limit_banner).hide()

    override fun showEventLimit(limit: Int) = requireView().findViewById<TextView>(R.id.event_limit_banner).run {
        // The limit is formatted into the banner string with String.format in the default locale.
        text = String.format(getString(R.string.events_new_limit_basic_banner), limit)
        show()
    }

    override fun showSettings(settings: Pair<EventSettings, Balance>) {
        // The settings are only forwarded to the host, and this step displays nothing from them.
        host?.onSettingsLoaded(settings)
    }

    companion object {
        fun create() = EventDetailsStepFragment()
    }
}
