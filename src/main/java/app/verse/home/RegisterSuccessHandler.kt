/*
 * Success callback for push registration; it logs completion and does not read the response.
 */
package app.verse.home

import com.melletix.data.model.settings.PushNotificationsRegisterResponse
import com.melletix.utils.Logger

object RegisterSuccessHandler : Function1<PushNotificationsRegisterResponse, Unit> {
    override fun invoke(p1: PushNotificationsRegisterResponse) {
        Logger.d("--- PUSH FCM", "Registered")
    }
}
