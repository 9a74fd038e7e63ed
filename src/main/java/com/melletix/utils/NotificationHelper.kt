package com.melletix.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.melletix.R
import com.melletix.presentation.StartActivity

/**
 * A class that provides notification related functionalities for
 * interacting with Android [NotificationManager] APIs.
 */
object NotificationHelper {

    /**
     * The system keeps user settings per channel id; a new id creates a separate channel.
     */
    private val CHANNEL_ID = "verse_notifications_account"

    /**
     * Only the most recent snackbar is kept, so dismissSnackbar closes just that one.
     */
    private var snackbar: Snackbar? = null

    /**
     * Shows a simple pop up message.
     */
    fun showShortToast(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    /**
     * Shows a default in app message.
     *
     * @param view parent view for the Snackbar
     * @param message message to show
     */
    fun showDefaultSnackbar(view: View?, message: String?) {
        // colorType 0 selects the accent background.
        showSnackbar(view, message, null, null, Snackbar.LENGTH_LONG, 0)
    }

    /**
     * Shows specific colored in app message.
     *
     * @param view parent view for the Snackbar
     * @param message message to show
     * @param colorType this value defines specific colored in app message
     */
    fun showColoredSnackbar(view: View?, message: String?, colorType: Int) {
        showSnackbar(view, message, null, null, Snackbar.LENGTH_LONG, colorType)
    }

    /**
     * Shows an indefinite in app message with the given color type.
     */
    fun showInfoSnackbar(anchorView: View?, message: String?, colorType: Int) {
        // No callback means no action button, yet the message stays until dismissed.
        showSnackbarWithAction(anchorView, message, null, null, colorType)
    }

    /**
     * Shows a custom in app message.
     *
     * @param view parent view for the Snackbar
     * @param message message to show
     * @param actionText text of the action to show (for example: "retry")
     * @param onClickAction callback when the action is tapped
     * @param colorType value for specific colored in app message (1 selects the red color)
     */
    fun showSnackbarWithAction(view: View?, message: String?, actionText: String?, onClickAction: ((Any?) -> Unit)?, colorType: Int) {
        // Indefinite duration: it stays until the action is tapped or dismissSnackbar is called.
        showSnackbar(view, message, actionText, onClickAction, duration = Snackbar.LENGTH_INDEFINITE, colorType = colorType)
    }

    /**
     * Shows a Snackbar with a specific view, message, and action text with a custom callback.
     *
     * @param view The view to anchor the Snackbar to.
     * @param message The message to display in the Snackbar.
     * @param actionText The text to show for the action button.
     * @param onClickAction The callback to invoke when the action button is clicked.
     * @param colorType The type of color to use for the Snackbar (e.g., default or error).
     */
    fun showSnackbarWithActionText(view: View?, message: String?, actionText: String, onClickAction: (Any?) -> Unit, colorType: Int) {
        // The wrapper passes null to the callback instead of the clicked view.
        showSnackbar(
            view,
            message,
            actionText,
            { onClickAction(null) },
            duration = Snackbar.LENGTH_INDEFINITE,
            colorType
        )
    }

    /**
     * This method configures and displays the snackbar with a custom view and its appearance is
     * determined by different parameters.
     *
     * @param view parent view for the Snackbar
     * @param message message to show
     * @param actionText text of the action to show (for example: "retry")
     * @param onClickAction callback when the action is tapped
     * @param duration the desired period of time to display the Snackbar
     * @param colorType value for specific colored in app message (1 selects the red color)
     */
    private fun showSnackbar(view: View?, message: String?, actionText: String?, onClickAction: ((Any?) -> Unit)?, duration: Int, colorType: Int) {
        // Null view or message shows nothing and leaves the stored snackbar unchanged.
        if (view == null || message == null) return

        snackbar = Snackbar.make(view, message, duration)
        snackbar?.apply {

            //display call to action button next to the message
            if (onClickAction != null) {
                // An action is added only when a callback exists; actionText may be null
                // otherwise.
                setAction(actionText) {
                    onClickAction.invoke(it)
                }
                setActionTextColor(ViewUtils.getThemeColor(view.context, R.attr.accentContrastColor))
            }

            view.run {
                (this@apply.view as ViewGroup).run {
                    // Only colorType 1 gives red; every other value falls back to the accent
                    // color.
                    this.setBackgroundColor(
                            when (colorType) {
                                1 -> ViewUtils.getThemeColor(view.context, R.attr.redColor)
                                else -> ViewUtils.getThemeColor(view.context, R.attr.colorAccent)
                            }
                    )
                    ViewCompat.setElevation(
                            this,
                            view.context.resources.getDimensionPixelSize(R.dimen.app_bar_elevation).toFloat()
                    )

                    // Allows longer messages to wrap onto up to five lines.
                    findViewById<TextView>(R.id.snackbar_text).apply {
                        maxLines = 5
                    }
                }
                // Lets screen readers speak the message when it appears.
                announceForAccessibility(message)
            }
            show()
            // Without its CoordinatorLayout behavior the indefinite snackbar cannot be swiped
            // away.
            if (duration == Snackbar.LENGTH_INDEFINITE) {
                // Removes the layout behavior once, right before the snackbar is drawn
                this.view.viewTreeObserver.addOnPreDrawListener(
                        object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Removed first so the behavior is cleared only once.
                                snackbar!!.view.viewTreeObserver.removeOnPreDrawListener(this)
                                val lp = this@apply.view.layoutParams
                                if (lp is CoordinatorLayout.LayoutParams) {
                                    lp.behavior = null
                                }
                                // True lets the pending draw go ahead.
                                return true
                            }
                        }
                )
            }
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    private fun showToast(context: Context, message: String, duration: Int) {
        val toast = Toast.makeText(context, message, duration)
        toast.show()
    }



    /**
     * This method is used to display basic notifications.
     */
    fun showNotification(context: Context, title: String, message: String, extras: Bundle) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        // An empty message or an unavailable service posts nothing.
        if (message.isNotEmpty() && notificationManager != null) {
            val intent = Intent(context, StartActivity::class.java)
            intent.putExtras(extras)
            // NEW_TASK is needed when the context is not an activity; CLEAR_TOP reuses an existing
            // StartActivity and finishes activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the newest ones.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags())

            // Channels exist only from Android O; creating an existing channel again keeps the
            // user's changed settings.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createDefaultChannel(context, notificationManager)
                NotificationCompat.Builder(context, CHANNEL_ID)
            } else NotificationCompat.Builder(context)

            builder.setSmallIcon(R.drawable.ic_system_notification)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setLights(ViewUtils.getThemeColor(context, R.attr.colorAccent), 500, 3000)
                .setVibrate(longArrayOf(0, 200, 200, 200, 200, 200))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.blue_verse))
                .setContentIntent(pendingIntent)
                .setContentText(message)

            // The fixed id 0 makes each new notification replace the previous one.
            notificationManager.notify(0, builder.build())
        }
    }

    /**
     * From Android S every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
     * there.
     */
    private fun getPendingIntentFlags(): Int = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }



    private fun createDefaultChannel(context: Context, notificationManager: NotificationManager) {
        Logger.d("SYSTEM NOTIFICATION", "createDefaultChannel")
        val name = context.getString(R.string.android_notifications)
        val description = context.getString(R.string.android_notifications_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.description = description
        channel.enableLights(true)
        channel.lightColor = ContextCompat.getColor(context, R.color.blue_verse)
        channel.enableVibration(true)
        // The first value is the delay, then alternating on and off times: three 200 ms pulses
        // with no initial delay.
        channel.vibrationPattern = longArrayOf(0, 200, 200, 200, 200, 200)
        channel.canShowBadge()
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * @return `true` if notifications are enabled, meaning that the
     * application can make use of the *Notification Manager*, otherwise `false`.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        // Below Android N the compat helper answers instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.areNotificationsEnabled()
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
