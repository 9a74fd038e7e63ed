/*
 * Turns changes to the device contacts into a stream of signal objects. createObservable checks
 * the contacts permission, then builds either a Flowable backed by this class or one that never
 * emits. On each subscription a content observer is registered on the contacts URI, pushes a fresh
 * object for each change, and is unregistered when the subscriber cancels. Bursts are debounced,
 * so only the last change before a five-second quiet period gets through.
 */
package contacts3

import android.content.Context
import android.database.ContentObserver
import android.provider.ContactsContract
import app.permission.ContactsPermissionHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.util.concurrent.TimeUnit

class ContactsObservable private constructor(private val context: Context) :
    FlowableOnSubscribe<Any> {
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        val observer = ContactObserver(emitter)
        context.contentResolver.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI,
            true,
            observer
        )
        emitter.setCancellable {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }

    private inner class ContactObserver(
        private val emitter: FlowableEmitter<in Any>,
    ) : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // The payload carries no data; only the fact of a change matters.
            emitter.onNext(Any())
        }
    }

    companion object {
        fun createObservable(context: Context): Flowable<Any> {
            return if (hasContactsPermission(context)) {
                Flowable.create<Any>(
                    ContactsObservable(context),
                    BackpressureStrategy.BUFFER
                ).debounce(5, TimeUnit.SECONDS)
            } else {
                // Without contacts permission nothing is ever emitted
                Flowable.never()
            }
        }

        fun hasContactsPermission(context: Context): Boolean =
            ContactsPermissionHelper.isGranted(context)
    }
}
