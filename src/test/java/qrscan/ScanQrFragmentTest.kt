/*
 * Opens the QR scanner activity under Robolectric against a stub backend and checks which activity
 * each scan starts. Decoded text is fed straight into the scanner view's result callback.
 * openScanner grants or denies the camera before the activity is built, so the first screen is
 * either the scanner or a status view that asks for the camera. scan reaches the view's private
 * callback by reflection and idles the main looper so the navigation that follows is recorded. One
 * test replaces RxJava's computation scheduler with a TestScheduler to move time forward by hand,
 * and resets the plugins in finally.
 */
package qrscan

import android.Manifest
import android.app.Activity
import app.network.adapter.StubBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.SourceData
import com.melletix.R
import com.melletix.presentation.qrcode.QRCodeActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.view.qrview.ScanResultRelay
import com.melletix.view.qrview.VerseQRView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.content.pm.PackageManager
import android.widget.TextView
import app.network.adapter.waitFor
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.view.StatusView
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScanQrFragmentTest {

    /**
     * The camera permission is set on the application before buildActivity, so it is in place when
     * the activity's lifecycle runs. setup().visible() takes the activity through create, start
     * and resume and attaches it to a window, so isShown can be true. Idling the main looper then
     * runs queued work.
     */
    private fun openScanner(cameraAllowed: Boolean = true): QRCodeActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        if (cameraAllowed) shadowOf(app).grantPermissions(Manifest.permission.CAMERA) else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(QRCodeActivity::class.java, QRCodeActivity.createScanIntent(app)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** The camera's decoder hands a QR code's text to the view's callback (as zxing does on a device). */
    private fun scan(view: VerseQRView, text: String) {
        // Reads the private field callback by reflection. Renaming the field gives
        // NoSuchFieldException, and changing its type gives ClassCastException.
        val relay = VerseQRView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as ScanResultRelay
        // The Result carries only the text and the QR format, with no raw bytes or points. The
        // frame data is a typed null because no camera frame exists.
        relay.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null as SourceData?))
        ShadowLooper.idleMainLooper()
    }

    /** Scanning a pay link opens the amount to send to the person it names. */
    @Test
    fun scannedPayLinkOpensTheAmountToSend() {
        val activity = openScanner()
        val qr = activity.findViewById<VerseQRView>(R.id.VIEW_SCAN_QR)
        assertTrue(qr.isShown)
        // %2B is the URL-encoded plus, so the recipient read back below is +34600000002, and
        // amount=500 arrives as the long 500.
        scan(qr, "applink://pay?to=%2B34600000002&amount=500")

        // opened over the home screen on its tab (a back stack of two)
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == AmountSelectorActivity::class.java.name }
        // Extras are read under arg.contact.phone and arg.amount. getLongExtra's default of 0
        // makes a missing amount fail the equality check instead of throwing.
        assertEquals("+34600000002", next.getStringExtra("arg.contact.phone"))
        assertEquals(500L, next.getLongExtra("arg.amount", 0))
    }

    /** With the camera not yet allowed, the scan tab says so, its action asks for the camera, and once allowed the scanner reads a pay link. */
    @Test
    fun scanTabAsksForTheCameraThenScans() {
        // With the camera denied, the status view's title, detail and secondary action are checked
        // before that action is tapped.
        val activity = openScanner(cameraAllowed = false)
        val status = activity.findViewById<StatusView>(R.id.VIEW_STATUS)
        val ask = status.findViewById<TextView>(R.id.secondaryAction)
        assertSeenOnScreen(status.findViewById(R.id.title), status.findViewById(R.id.detail), ask)
        assertShowsWords(status.findViewById(R.id.title), status.findViewById(R.id.detail), ask)
        ask.performClick()

        // lastRequestedPermission is null if the tap asked for nothing, and the !! then fails the
        // test.
        val asked = shadowOf(activity).lastRequestedPermission!!
        // The request code must be exactly 14517. The same code is handed back to
        // onRequestPermissionsResult below.
        assertEquals(14517, asked.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Robolectric only records permission requests and never answers them. The grant is
        // therefore set in the shadow first, so later permission checks agree with the granted
        // result passed by hand.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val qr = activity.findViewById<VerseQRView>(R.id.VIEW_SCAN_QR)
        // The condition is polled because the swap from status view to scanner need not happen
        // inside the result callback itself.
        waitFor("the scanner") { qr.isShown && !status.isShown }
        scan(qr, "applink://pay?to=%2B34600000002&amount=1250")
        // generateSequence calls nextStartedActivity until it returns null. first() throws
        // NoSuchElementException if no started intent names AmountSelectorActivity.
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == AmountSelectorActivity::class.java.name }
        assertEquals(1250L, next.getLongExtra("arg.amount", 0))
    }

    /** The camera allowed while the scan tab has been open for over 10 seconds: the answer that comes back still shows the scanner. */
    @Test
    fun aLateCameraAnswerStillShowsTheScanner() {
        // With the TestScheduler as the computation scheduler, timed work advances only on
        // advanceTimeBy. New-thread work runs on the calling thread through trampoline. Both
        // handlers are global, so finally resets them for later tests.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            val activity = openScanner(cameraAllowed = false)
            // Eleven seconds passes the 10 seconds the test describes before the camera is
            // granted.
            clock.advanceTimeBy(11, TimeUnit.SECONDS)
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
            // The answer arrives as an activity result with request code 9508, RESULT_OK and no
            // data. It does not go through onRequestPermissionsResult as in the test above.
            activity.resultDispatcher.publishResult(9508, Activity.RESULT_OK, null)
            // A further 11 seconds lets any timed work started by the answer run before the screen
            // is checked.
            clock.advanceTimeBy(11, TimeUnit.SECONDS)
            val qr = activity.findViewById<VerseQRView>(R.id.VIEW_SCAN_QR)
            val status = activity.findViewById<StatusView>(R.id.VIEW_STATUS)
            waitFor("the scanner") { qr.isShown && !status.isShown }
        } finally {
            RxJavaPlugins.reset()
        }
    }

    /**
     * An ordinary https link is not a pay link. Nothing may be started, and the scanner must not
     * be paused, so it can still read another code.
     */
    @Test
    fun otherCodesOpenNothingAndKeepScanning() {
        val activity = openScanner()
        val qr = activity.findViewById<VerseQRView>(R.id.VIEW_SCAN_QR)
        scan(qr, "https://example.org/menu")

        // A null nextStartedActivity means no intent at all was started by the scan.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(qr.paused)
    }
}
