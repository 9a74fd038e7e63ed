/*
 * Process-wide registry that routes push messages to listeners by notification type. subscribe
 * wraps a callback in a Listener and keeps only a weak reference to it, so the caller must hold
 * the returned Listener or it stops receiving once collected. dispatch then calls every live
 * listener whose type equals the message's type.
 */
package app.push2

import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.push_notifications.PushMessage
import kotlin.Unit
import java.lang.ref.WeakReference

object PushNotifier {
    interface Listener {
        val type: NotificationType
        fun onMessage(pushMessage: PushMessage)
    }

    private val listeners = ArrayList<WeakReference<Listener>>()

    private fun register(listener: Listener) {
        listeners.add(WeakReference(listener))
    }

    fun subscribe(type: NotificationType, callback: (PushMessage) -> Unit) = object : Listener {
        override val type: NotificationType = type
        override fun onMessage(pushMessage: PushMessage) {
            callback(pushMessage)
        }
    }.also {
        register(it)
    }

    /**
     * Collected references are skipped here but stay in the list until unsubscribe runs.
     */
    fun dispatch(pushMessage: PushMessage) {
        listeners.forEach { weakRef ->
            weakRef.get()?.let {
                if (pushMessage.type == it.type) {
                    it.onMessage(pushMessage)
                }
            }
        }
    }

    fun unsubscribe(listener: Listener) {
        // Also drops references whose listener has already been collected
        listeners.removeAll { weakRef ->
            val current = weakRef.get()
            current == null || current == listener
        }
    }
}
