/*
 * Stores and reads events through the DAO provider's eventStore, turning an Event into its summary
 * form on the way in and back on the way out. Each method wraps one blocking DAO call in
 * Maybe.fromCallable and subscribes on the io scheduler, so the call runs only when subscribed and
 * off the caller's thread.
 */
package app.event2

import app.data.DaoProvider
import app.event.mapping.toEvent
import app.event.mapping.toEventSummaries
import app.event.mapping.toEventSummary
import app.event.mapping.toEvents
import com.melletix.data.model.event.Event
import kotlin.Pair
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class EventRepository(daoFactory: DaoProvider) {

    private val dao = daoFactory.eventStore

    /**
     * The insert's return value is discarded; once it finishes, the input is emitted paired with
     * true.
     */
    fun insertEventFlagged(item: Event): Maybe<Pair<Event, Boolean>> =
        Maybe
            .fromCallable { dao.insert(item.toEventSummary()) }
            .subscribeOn(Schedulers.io())
            .map { Pair(item, true) }

    fun saveEvents(items: Collection<Event>): Maybe<Collection<Event>> =
        Maybe
            .fromCallable { dao.insertAll(items.toEventSummaries().toList()) }
            .subscribeOn(Schedulers.io())
            .map { items }

    /**
     * An unknown id yields a blank Event() instead of an empty Maybe, so subscribers always
     * receive a value.
     */
    fun getEvent(eventId: String): Maybe<Event> =
        Maybe
            .fromCallable { dao.findById(eventId)?.toEvent() ?: Event() }
            .subscribeOn(Schedulers.io())


    fun getAllEvents(): Maybe<List<Event>> =
        Maybe
            .fromCallable { dao.getAll().toEvents().toList() }
            .subscribeOn(Schedulers.io())

    /**
     * Writes the event's summary through dao.update and emits the Int it returns.
     */
    fun countEvent(event: Event): Maybe<Int> =
        Maybe
            .fromCallable { dao.update(event.toEventSummary()) }
            .subscribeOn(Schedulers.io())

    companion object {
        fun create(): EventRepository {
            return EventRepository(DaoProvider())
        }
    }
}
