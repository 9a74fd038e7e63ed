package app.social.login

import android.app.Activity
import app.navigation.ActivityResultDelegate
import io.reactivex.Flowable

/**
 * A social sign-in: start listens for the sign-in result until stopSignal, launchSignIn opens it.
 */
interface SocialVerifier {
    fun start(activityResultDelegate: ActivityResultDelegate, stopSignal: Flowable<Void>)
    fun launchSignIn(activity: Activity)
}
