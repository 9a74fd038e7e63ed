/*
 * Turns push payloads from an Intent's extras, a Bundle or a Firebase RemoteMessage into
 * PushMessage objects. fromIntent hands off to fromBundle. fromBundle either unparcels a ready
 * PushMessage or falls back to parseMessage, which reads raw string keys.
 */
package app.push

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.melletix.data.model.push_notifications.NotificationType
import com.melletix.data.model.push_notifications.PushMessage

class PushMessageParser {

    companion object {

        fun fromIntent(intent: Intent): PushMessage? {
            return fromBundle(intent.extras)
        }

        /**
         * A null bundle yields null. A bundle holding arg.push_message returns that parcel.
         * Otherwise its keys are parsed with no notification, so title and body come out null.
         */
        fun fromBundle(bundle: Bundle?): PushMessage? {
            var pushMessage: PushMessage? = null
            if (bundle != null) {
                pushMessage =
                    if (bundle.containsKey("arg.push_message")) {
                        bundle.getParcelable<PushMessage>("arg.push_message")
                    } else {
                        parseMessage(null, bundle)
                    }
            }
            return pushMessage
        }

        fun parseMessage(notification: RemoteMessage.Notification?, notificationData: Bundle): PushMessage {
            val type = getMessageType(notificationData)
            val title = notification?.title
            val body = notification?.body
            // Missing keys fall back to empty strings, and badge falls back to "0".
            val device = notificationData.getString("device", "")
            val id = notificationData.getString("id", "")
            val campaignName = notificationData.getString("campaign_name", "")
            val deeplink = notificationData.getString("deeplink", "")
            val badge = notificationData.getString("badge", "0")
            return PushMessage(id, NotificationType.getByName(type), device, body, title, campaignName, deeplink, badge, notificationData)
        }

        private fun getMessageType(bundle: Bundle): String =
            if (bundle.containsKey("type")) {
                // An absent type key gives an empty string, and a present value that is not a
                // String makes this cast throw.
                bundle.get("type") as String
            } else {
                ""
            }
    }
}
