/*
 * Bridges event screens to EventInteractor. Most methods return its Rx streams unchanged, while a
 * few add local work: converting typed prices to cents, checking a price against a maximum,
 * wrapping a cover picture URI in an upload request, and pairing the joined and invited
 * participant lists. This instance keeps one PageInfo cursor per participant list and hands each
 * to the interactor. fetchEventParticipants clears both cursors before fetching, so each call
 * starts again from the first page of 30. Errors from cover uploads also go to the inherited
 * handleError.
 */
package app.datetime

import android.net.Uri
import app.base.BaseFeedViewModel
import app.contacts.model.UriWrapper
import app.event.EventInteractor
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.data.model.event.ParticipantsResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.settings.PictureRequest
import com.melletix.data.model.settings.PictureType
import com.melletix.utils.Logger
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.math.BigDecimal
import java.util.Locale

class EventPresenter(private val dataStore: EventInteractor) : BaseFeedViewModel() {

    /**
     * The invited and joined lists below are each replaced with a new empty list by resetPages,
     * together with their page cursors.
     */
    private var participants: MutableList<EventContact> = mutableListOf()
    private var joinedParticipants: MutableList<EventContact> = mutableListOf()
    /**
     * These are passed by reference to the interactor for invited and joined fetches respectively,
     * and resetPages sets their cursor back to null.
     */
    private val participantsPage: PageInfo = createPageInfo()
    private val joinedPage: PageInfo = createPageInfo()

    fun createEvent(event: Event): Maybe<Event> {
        return dataStore.create(event)
    }

    fun getEvent(eventId: String): Maybe<Event> {
        // Delegates to getEventAndUpdate and returns a Maybe, whereas fetchEventSingle returns the
        // Flowable from the interactor's getEvent.
        return dataStore.getEventAndUpdate(eventId)
    }

    fun fetchEventSingle(eventId: String): Flowable<Event> {
        return dataStore.getEvent(eventId)
    }

    fun updateEvent(event: Event): Maybe<Event> {
        return dataStore.edit(event)
    }

    fun cancelEvent(eventId: String): Maybe<Event> {
        return dataStore.cancel(eventId)
    }

    fun deleteEvent(eventId: String): Maybe<Event> {
        // Delegates to the interactor's ignore call.
        return dataStore.ignore(eventId)
    }

    fun shareEvent(eventId: String, destinations: List<String>): Maybe<Event> {
        return dataStore.inviteGuests(eventId, destinations)
    }

    /**
     * Turns a price like "12,50" into cents: the comma becomes a dot, and 12.50 × 100 = 1250.
     * Unparsable text counts as zero, giving 0. Digits beyond the second decimal are dropped, so
     * "12,505" gives 1250; a result beyond Int range makes intValueExact throw ArithmeticException.
     */
    fun parseCents(amount: String): Int {
        return try {
            val bigDecimal = amount.replace(",", ".").toBigDecimalOrNull()
            (bigDecimal ?: BigDecimal.ZERO).multiply(BigDecimal.valueOf(100)).toBigInteger().intValueExact()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    fun isValidPrice(amount: String, isEmpty: Boolean, maxTicketPrice: Double): Boolean {
        // When isEmpty is true the amount is never parsed and the result is false. Otherwise the
        // accepted range is 0.01 up to maxTicketPrice inclusive: with a maximum of 100, "0,005"
        // fails, "0,01" and "100" pass, and "abc" is logged and fails.
        if (!isEmpty) {
            val cleanPrice = amount.replace(",", ".")
            return try {
                val floatPrice = cleanPrice.toDouble()
                floatPrice <= maxTicketPrice && floatPrice >= 0.01
            } catch (error: NumberFormatException) {
                Logger.w("**** ERROR", "Invalid int to parse: $cleanPrice")
                false
            }
        }
        return false
    }

    fun uploadCoverPhoto(photoUri: UriWrapper): Maybe<String> {
        return uploadCoverImage(photoUri.uri)
    }

    fun uploadCoverImage(photoUri: Uri?): Maybe<String> {
        // photoUri must be non-null, because the !! throws NullPointerException before any request
        // is built. The picture type sent is the EVENT_COVER enum name in lower case.
        val request = PictureRequest(photoUri!!, "multipart/form-data", PictureType.EVENT_COVER.name.lowercase(Locale.ROOT))
        // The upload result's imageId is asserted non-null, so a missing id fails the stream. Any
        // error is given to handleError and still reaches the subscriber.
        return dataStore.uploadCoverImage(request)
                .map { it.imageId!! }
                .doOnError { handleError(it) }
    }

    fun fetchEventParticipants(eventId: String): Flowable<Pair<List<EventContact>, ParticipantsResponse>> {
        // Both cursors go back to null so the two fetches below start at the first page.
        resetPages(1)
        resetPages(0)

        val joinedParticipantsObservable = fetchJoinedParticipants(eventId)
                .map { it.participants }

        val participantsObservable = fetchParticipants(eventId)

        // zip pairs the n-th joined list with the n-th invited response, so it emits only as many
        // pairs as the shorter stream.
        return Flowable.zip(joinedParticipantsObservable, participantsObservable) { participants, pageInfo -> Pair(participants, pageInfo) }
    }

    // 0 resets the invited participants page, 1 the joined participants page
    private fun  resetPages(pageType: Int) {
        // Page types other than 0 and 1 do nothing.
        when(pageType) {
            0 -> {
                participants = mutableListOf()
                participantsPage.cursor = null
            }
            1 -> {
                joinedParticipants = mutableListOf()
                joinedPage.cursor = null
            }
        }
    }

    fun fetchParticipants(eventId: String): Flowable<ParticipantsResponse> {
        return dataStore.invited(eventId, Flowable.just(0), participantsPage, "")
    }

    fun fetchJoinedParticipants(eventId: String): Flowable<ParticipantsResponse> {
        return dataStore.joined(eventId, Flowable.just(0), joinedPage, "")
    }

    // No cursor, 30 items per page
    private fun createPageInfo(): PageInfo {
        return PageInfo(null, 30)
    }

    companion object Factory {
        /**
         * Builds the presenter over a fresh interactor from EventInteractor.newInstance.
         */
        fun create(): EventPresenter = EventPresenter(EventInteractor.newInstance())
    }
}
