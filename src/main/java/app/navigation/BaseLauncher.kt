/*
 * Gives subclasses protected helpers that start activities from a Context, an Activity or a
 * Fragment, with or without options and result codes.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

abstract class BaseLauncher {
    protected fun launchActivity(context: Context, intentToLaunch: Intent) {
        context.startActivity(intentToLaunch)
    }

    protected fun launchActivityWithOptions(context: Context, intentToLaunch: Intent, bundle: Bundle?) {
        context.startActivity(intentToLaunch, bundle)
    }

    protected fun launchActivityForResult(activity: Activity, scanIntent: Intent, requestCode: Int) {
        activity.startActivityForResult(scanIntent, requestCode)
    }

    /**
     * Goes through ActivityCompat so the options Bundle is passed on API levels that support it.
     */
    protected fun launchActivityForResultWithOptions(activity: Activity, scanIntent: Intent, requestCode: Int, bundle: Bundle?) {
        ActivityCompat.startActivityForResult(activity, scanIntent, requestCode, bundle)
    }

    /**
     * The result comes back to the Fragment's onActivityResult rather than to its host activity's.
     */
    protected fun launchFragmentForResult(fragment: Fragment, scanIntent: Intent, requestCode: Int) {
        fragment.startActivityForResult(scanIntent, requestCode)
    }
}
