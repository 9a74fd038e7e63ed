package velvatro

import android.util.Log

/**
 * Writes every entry to Logcat under the fixed tag "VelvaTro".
 */
class LogcatLogger : Logger2 {
    override fun error(message: String, throwable: Throwable) {
        Log.e("VelvaTro", message, throwable)
    }

    override fun warn(message: String) {
        Log.w("VelvaTro", message)
    }


}
