/*
 * Puts an activity's window into fullscreen.
 */
package screen

import android.app.Activity
import android.view.WindowManager

/** Window set-up of the IDV screens. */
object ScreenSetup {
    fun setFullscreen(activity: Activity) {
        // With the flag as its own mask, only FLAG_FULLSCREEN changes.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
