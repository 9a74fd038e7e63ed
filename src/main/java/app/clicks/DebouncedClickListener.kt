/*
 * Forwards a click to the wrapped listener and then ignores further clicks for 500 ms. onClick
 * clears the flag and posts a delayed message to a main-looper handler, and handleMessage sets the
 * flag back when that message arrives.
 */
package app.clicks

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

class DebouncedClickListener(
    private val delegate: View.OnClickListener
) : View.OnClickListener {

    @Volatile
    private var clickEnabled: Boolean = true

    // Re-enables clicks once the message posted from onClick is delivered.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_ENABLE_CLICK) {
                clickEnabled = true
            } else {
                super.handleMessage(msg)
            }
        }
    }

    override fun onClick(view: View?) {
        if (!clickEnabled) {
            return
        }
        // The flag is cleared before the delegate runs, so a click that arrives while the delegate
        // is still working is also dropped.
        clickEnabled = false
        delegate.onClick(view)
        val msg = Message.obtain(handler, MESSAGE_ENABLE_CLICK, view)
        handler.sendMessageDelayed(msg, ENABLE_CLICK_DELAY)
    }

    companion object {
        private const val MESSAGE_ENABLE_CLICK: Int = 1
        private const val ENABLE_CLICK_DELAY: Long = 500
    }
}
