/*
 * Opens the my-QR screen for a logged-in stub user and waits for the share button. It then checks
 * the shown name and the text that sharing sends.
 */
package app.qr

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import com.melletix.R
import com.melletix.presentation.qrcode.QRCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MyQrFragmentTest {

    /** My QR tab shows my name and shares the pay link made from my id. */
    @Test
    fun myQrSharesMyPayLink() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(QRCodeActivity::class.java, QRCodeActivity.createMyQrIntent(app)).setup().visible().get()
        val share = { activity.findViewById<View>(R.id.button_share) }
        // Polls up to 200 times, about five seconds, running the main looper each time, and stops
        // once the share button is shown. The button may be absent until then, hence the safe call
        // on share().
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (share()?.isShown == true) break; Thread.sleep(25) }
        assertEquals("Ana Lopez", activity.findViewById<TextView>(R.id.name_text).text.toString())
        share()!!.performClick()

        var sent = shadowOf(app).nextStartedActivity
        // The shared intent may be wrapped in a chooser, so it is unwrapped before the text extra
        // is read.
        if (sent.action == Intent.ACTION_CHOOSER) sent = sent.getParcelableExtra(Intent.EXTRA_INTENT)
        assertEquals("https://payments.example/pay?to=u1", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
