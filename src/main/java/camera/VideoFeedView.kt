package camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import docscan.onboarding.VideoFrameExtractor
import java.io.File
import com.melletix.R

/**
 * Fake camera view: takes a frame from a local video as a Bitmap
 * and shows it to the user instead of a camera preview.
 */
class VideoFeedView (private val context: Context,
                                private val frameLayout: FrameLayout,
                                override val imageResolutionWidth: Int = 0,
                                override val imageResolutionHeight: Int = 0,
                                override val hardwareOrientation: Int = 0,
                                private val frameLayoutView: FrameLayout = FrameLayout(context)) : CameraPreview {

    /** The listener, taken from the context.*/
    private val listener: CameraListener = context as CameraListener
    /**
     * Bound to the looper of the thread that constructs this view; frameRunnable runs on that
     * thread.
     */
    private val handler = Handler()

    /** Delivers a frame to the listener.*/
    private val frameRunnable = Runnable { deliverFrame() }
    private var overlayView: BitmapOverlayView? = null

    /* Will contain the frame taken from the video.*/
    private var frameBitmap: Bitmap? = null


    /**
     * Attach a bitmap overlay view on given layout once it is laid out,
     * then notify the listener.
     */
    init {
        // Runs on the first global layout pass of frameLayout. It adds a BitmapOverlayView
        // and calls onCameraReady once.
        val observer = frameLayout.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                frameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                overlayView = BitmapOverlayView(context).apply { frameLayout.addView(this) }

                // Notify the listener that the view is ready.
                listener.onCameraReady()
            }
        })
    }

    /**
     * The listener always receives a zero-length frame with size 0. The bitmap is shown only when
     * extraction succeeded.
     */
    private fun deliverFrame() {

        // Sending an empty frame to the listener.
        listener.onDataReceived(ByteArray(0), ByteArray(0).size)

        if (frameBitmap != null) {
            (context as Activity).runOnUiThread { updateOverlayBitmap() }
        }
    }

    private fun updateOverlayBitmap() {
        // Requires overlayView, which the layout callback creates; before that, the !! throws.
        overlayView!!.setBitmap1(frameBitmap!!)
        overlayView!!.invalidate()
    }

    /**
     * stop and release cancel a pending frame; pause and finish do nothing in this view.
     */
    override fun stop() {
        handler.removeCallbacks(frameRunnable)
    }

    override fun release() {
        handler.removeCallbacks(frameRunnable)
    }

    override fun getVideoKey(): String = "video_path"

    override fun isAvailable(context: Context) = true

    /**
     * Instead of a camera, a frame is taken from a local video
     * and delivered once after a delay of one second.
     */
    override fun startPreview(cameraType: CameraFacing): Boolean {
        // Looks for the video in the root of external storage. A missing file is only logged, and
        // extraction is still attempted.
        val file = File(
            Environment.getExternalStorageDirectory().path,
            "VID_20220603_024118.mp4")
        if (!file.exists()) {
            Log.e("PLAYER", "missing file; " + file.absolutePath)
        }
        val videoUri = Uri.fromFile(file)

        context.resources.openRawResource(R.raw.video_example).close()

        // The context must be an AppCompatActivity for this cast.
        val bitmap = VideoFrameExtractor().extractFrame(context as AppCompatActivity, videoUri)
        // On failure frameBitmap stays null, so deliverFrame only notifies the listener.
        frameBitmap =
            if (bitmap.isFailure == true) null
            else bitmap.getOrNull()
        // The frame is delivered once, one second later, on the handler's thread; it is not
        // repeated.
        handler.postDelayed(frameRunnable, 1000)
        return true
    }

    override fun isReady(): Boolean {

        // Always is ready.
        return true
    }

    override fun pause() {}
    override fun finish() {}
}
