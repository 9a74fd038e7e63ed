/*
 * Gates Braze in-app messages on the onboarding tour and hides them when they are clicked.
 * beforeInAppMessageDisplayed delays messages until the tour has been shown once and finished more
 * than 10 seconds ago. Each message it lets through is logged to analytics with its id. The
 * two-argument click handlers hide the current message and set animateOut, and the other overrides
 * call the interface defaults.
 */
package app.messaging

import android.view.View
import app.analytics.AnalyticsTracker
import app.preferences.AppPreferences
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageCloser
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

class InAppMessageListener : IInAppMessageManagerListener {
    private val analytics = AnalyticsTracker.getInstance()

    override fun afterInAppMessageViewClosed(message: IInAppMessage) {
        return super.afterInAppMessageViewClosed(message)
    }

    override fun afterInAppMessageViewOpened(view: View, message: IInAppMessage) {
        return super.afterInAppMessageViewOpened(view, message)
    }

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        val tourCompletionDate = AppPreferences.getInstance().userTourCompletionDate()
        // The difference is in milliseconds. Finishing at t and checking at t+12000 gives 12000 >
        // 10000, so DISPLAY_NOW. Checking at t+5000 returns DISPLAY_LATER.
        val diff = System.currentTimeMillis() - tourCompletionDate

        //Show messages only after tour is completed by at least 10 secs
        return if (AppPreferences.getInstance().showedTourOnce() && diff > 10 * 1000) {
            val data: MutableMap<String, String> = LinkedHashMap()

            // The "id" extra is optional. Without it, the event is still tracked, with an empty
            // map.
            val messageId = inAppMessage.extras["id"] as String?
            if (messageId != null) {
                data["message_id"] = messageId
            }

            analytics.trackEventAttributes("inapp_message_displayed", data)
            InAppMessageOperation.DISPLAY_NOW
        } else InAppMessageOperation.DISPLAY_LATER
    }

    override fun beforeInAppMessageViewClosed(view: View, message: IInAppMessage) {
        return super.beforeInAppMessageViewClosed(view, message)
    }

    override fun beforeInAppMessageViewOpened(view: View, message: IInAppMessage) {
        return super.beforeInAppMessageViewOpened(view, message)
    }

    /**
     * This overload, which takes a closer, defers to the interface default. The overload without a
     * closer below hides the message.
     */
    override fun onInAppMessageButtonClicked(message: IInAppMessage, button: MessageButton, closer: InAppMessageCloser?): Boolean {
        return super.onInAppMessageButtonClicked(
            message, button, closer
        )
    }

    override fun onInAppMessageClicked(message: IInAppMessage, closer: InAppMessageCloser?): Boolean {
        return super.onInAppMessageClicked(message, closer)
    }

    override fun onInAppMessageDismissed(message: IInAppMessage) {
        return super.onInAppMessageDismissed(message)
    }

    /**
     * It hides the message, sets animateOut and returns true to report the click as handled.
     */
    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton): Boolean {
        // Programmatically hide IAM on button click:
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        inAppMessage.animateOut = true
        return true
    }

    /**
     * The body clicks the same way as a button click: hide, set animateOut, return true.
     */
    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        inAppMessage.animateOut = true
        return true
    }

}
