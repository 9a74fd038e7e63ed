/*
 * Receives Firebase push messages and token refreshes for the app. Each message goes to Braze
 * first. If Braze does not claim it, its data map is copied into a Bundle and parsed into a
 * PushMessage. Unless Braze marks it as an uninstall-tracking push, it is then routed by type to
 * repository reloads, logout, a rating prompt or PushNotifier. A token refresh saves the token,
 * registers it with Braze and resubscribes to every topic in the companion list.
 */
package com.melletix.service

import android.os.Bundle
import android.util.Log
import com.braze.Braze
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melletix.R
import com.melletix.application.AndroidApplication
import com.melletix.data.model.push_notifications.NotificationType.*
import com.melletix.data.model.push_notifications.PushMessage
import com.melletix.utils.Logger
import com.melletix.utils.NotificationHelper
import app.bank.sections.BankSectionRepository
import app.bank.sections.CardRepository
import app.login.SessionPresenter
import app.navigation.AppNavigator
import app.profile3.ProfileRepository
import app.push.PushMessageParser
import app.push2.PushNotifier
import app.rating.RateAppPresenter
import app.transactions2.TransactionRepository
import app.user.AuthManager
import io.reactivex.subjects.PublishSubject

class PushMessagingService : FirebaseMessagingService() {
    private val subject: PublishSubject<Int> = PublishSubject.create()

    override fun onDestroy() {
        subject.onNext(0)
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d("--- PUSH", "PUSH Message: $remoteMessage")
        // Braze handles its own pushes; when it reports the message as consumed, none of the
        // routing or tray notification below runs.
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            return
        }
        var notificationData: RemoteMessage.Notification? = null
        notificationData = remoteMessage.notification
        Logger.d("--- PUSH", "PUSH Notification Tray: $notificationData")

        // The string extras end up in a Bundle because both BrazeNotificationPayload and
        // PushMessageParser read the data from a Bundle.
        val pushPayload: MutableMap<String, String> = remoteMessage.data.toMutableMap()

        Logger.d("--- PUSH", "PUSH Payload: $pushPayload")

        val extraFields = Bundle()
        for ((key, value) in pushPayload) {
            extraFields.putString(key, value)
        }

        val brazeNotificationPayload = BrazeNotificationPayload(extraFields)
        // Uninstall-tracking pushes are dropped silently, with no parsing, routing or
        // notification.
        if (!brazeNotificationPayload.isUninstallTrackingPush) {
            handlePushMessage(PushMessageParser.parseMessage(notificationData, extraFields))
        }
    }

    // Provide token to braze on new token

    override fun onNewToken(token: String) {
        Log.d("FIREBASE GCM", "Refreshed token")
        AuthManager.setDeviceToken(token)

        Braze.getInstance(applicationContext).registeredPushToken = token

        subscribeToGlobalTopic()
    }

    /**
     * Works in two stages: first a type-specific side effect, then a tray notification that does
     * not depend on the type. Types in the else branch still reach the notification step.
     */
    private fun handlePushMessage(pushMessage: PushMessage) {
        Logger.d("--- PUSH", "PUSH Message: $pushMessage")
        when (pushMessage.type) {
            REFRESH_PROFILE -> {
                // onErrorComplete turns a failed fetch into completion, so the bare subscribe
                // never receives an error.
                ProfileRepository.create().remoteProfile().onErrorComplete().subscribe()
            }

            REFRESH_CARDS -> CardRepository.create().loadCards()
            REFRESH_BANK_ACCOUNTS -> BankSectionRepository.create().loadSections()
            // forceLogout runs on both success and error, so navigation does not depend on the
            // server result; the subscribe handlers only log.
            FORCE_LOGOUT -> SessionPresenter.create().performLogout()
                .doOnSuccess(
                    { forceLogout() }
                )
                .doOnError(
                    { forceLogout() }
                )
                .subscribe(
                    ForceLogoutSuccessHandler::invoke,
                    ForceLogoutFailureHandler::invoke
                )

            // Data change events. Notify that repositories should be refreshed
            REFRESH_TRANSACTION -> {
                // Dispatched before the reload; the success handler may schedule an in-app review.
                PushNotifier.dispatch(pushMessage)
                TransactionRepository.create().reloadTransactions().subscribe(
                    RefreshTransactionSuccessHandler::invoke,
                    RefreshTransactionFailureHandler::invoke
                )
            }

            EVENT_CANCELLATION,
            EVENT_REFUND,
            EVENT_INVITATION,
            REFRESH_EVENT,
            EVENT_JOIN -> {
                PushNotifier.dispatch(pushMessage)
            }

            REFRESH_GROUP -> {
                PushNotifier.dispatch(pushMessage)
            }

            REFRESH_GROUPS -> {
                PushNotifier.dispatch(pushMessage)
            }

            // Stores the negation of the pin-enabled flag, so a set flag becomes false.
            REFRESH_PIN -> AuthManager.setPinEnabled(!AuthManager.isPinEnabled(this))
            REFRESH_ALERTS -> {
                // Same reload as REFRESH_TRANSACTION, but with log-only handlers: no dispatch and
                // no review scheduling.
                TransactionRepository.create().reloadTransactions().subscribe(
                    RefreshTransactionSuccessLogger::invoke,
                    RefreshTransactionFailureLogger::invoke
                )
            }

            RATE_APP -> {
                // A missing bundle or key falls back to an empty string; the subtitle becomes the
                // prompt's message.
                val title =
                    pushMessage.extraFields?.getString("title") ?: ""
                val subtitle =
                    pushMessage.extraFields?.getString("subtitle") ?: ""

                RateAppPresenter.recordPrompt(
                    title = title,
                    message = subtitle
                )
            }

            REFRESH_WALLETS,
            CARD_ORDER_COMPLETED,
            CARD_ORDER_FAILED,
            -> PushNotifier.dispatch(pushMessage)

            else -> {}
        }

        // Both fields must be non-empty. For example, a REFRESH_CARDS push with a title but no
        // message refreshes cards and shows nothing. The parsed message travels in the bundle
        // under arg.push_message.
        if (!pushMessage.message.isNullOrEmpty() && !pushMessage.title.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putParcelable("arg.push_message", pushMessage)
            NotificationHelper.showNotification(
                this, (if (pushMessage.title.isNullOrEmpty()) applicationContext.getString(R.string.app_name)
                else pushMessage.title)!!, pushMessage.message!!, bundle
            )
        }
    }

    private fun subscribeToGlobalTopic() {
        val messaging = FirebaseMessaging.getInstance()

        val topics = topics

        // One subscribeToTopic call per name; with the single current entry that is just global.
        for (topic in topics) {
            messaging.subscribeToTopic(topic)
        }
    }

    private fun forceLogout() {
        // Navigates to onboarding only when the app is in the foreground; otherwise nothing happens.
        if (AndroidApplication.getInstance().isInForeground()) {
            AppNavigator.getInstance().openOnboardingScreen(this)
        }
    }

    companion object {
        private val topics = arrayOf("global")
    }
}
