/*
 * Lists the calls an event screen must handle. These cover reading the edited Event back and
 * showing its details, cover, times, place, capacity, price and participant count. They also cover
 * loading, saving, success, error, offline and retry states, plus navigation such as going back,
 * dismissing, and opening an edit screen or date picker.
 */
package app.datetime

import app.base.Presenter
import app.contacts.model.UriWrapper
import com.melletix.data.model.event.Event

interface EventView : Presenter.ViewHost {

    fun getEvent(): Event
    fun showEventDetails(event: Event)
    fun showCoverPhoto(coverPhoto: UriWrapper)
    /**
     * Callers may omit the argument here: loaded then defaults to false, and coverPath to null on
     * the next call.
     */
    fun onCoverLoaded(loaded: Boolean = false)
    fun setDefaultCoverImage(coverPath: String? = null)
    fun setEditable(editable: Boolean)
    fun setLoading(loading: Boolean)
    fun showEventCreated(event: Event)
    fun showEventUpdated(event: Event)
    fun showSaving()
    fun showSuccess()
    fun showError(throwable: Throwable)
    fun showNoInternet()
    fun showRetry()
    fun showDeadline(timeStamp: Long)
    fun showStartTime(timeStamp: Long)
    fun showEndTime(timeStamp: Long)
    fun showTimeZone(timeStamp: Long)
    fun showLocation(location: String, address: String)
    fun showCapacity(capacity: Long)
    fun showTicketPrice(amount: Double, currency: String, imageUri: String)
    fun showHost()
    fun showEmptyState()
    fun hideKeyboard()
    fun showTitle(title: String)
    fun showCloseDialog()
    fun hideLoading()
    fun hideProgress()
    fun setCoverVisible(shown: Boolean)
    fun setInviteEnabled(enabled: Boolean)
    fun showEditScreen()
    fun navigateBack()
    fun showParticipantCount(count: Long)
    fun showDatePicker()
    fun dismiss()
}
