/*
 * Shows a back-camera preview, keeps the latest preview frame, and turns each shutter tap into a
 * page bitmap for a multi-page document of at most six pages. The layout must be measured first: a
 * nested listener stores the canvas size and then builds the shutter, flash and bottom overlay,
 * and every sizing method reads that size. Each captured page animates down into a thumbnail
 * strip. The first capture also adds a done button, which writes all pages into one PDF and starts
 * a viewer activity. When the viewer returns, its result becomes this activity's result and the
 * activity finishes; analytics events are published along the way.
 */
package com.lordabex.onboarding.activities.otd

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.media.MediaActionSound
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.otd.action.OtdFlashSwitched
import com.lordabex.onboarding.events.new_.otd.action.OtdPictureTaken
import com.lordabex.onboarding.events.new_.otd.action.OtdToPreviewGone
import com.lordabex.onboarding.events.new_.otd.screen.OtdCameraCapture
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

import com.melletix.R

import common.FlashStatus
import docscan.onboarding.FontApplier

import face.guide.ScreenSize as CanvasSize

import app.onboarding.view.ButtonColor
import app.onboarding.view.CanvasButton

import app.onboarding.selfie.OnboardingStep

import analytics.event.Event2
import analytics.event.EventPublisher
import analytics.event.PublisherRegistry

import app.api.result.ApiResult

import camera.CameraFacing
import camera.CameraListener
import camera.CameraSurfaceView

import onboarding2.OnboardingClient

import frame.FrameProcessor as FrameDecoder
import vision.processing.FrameMetadata

/**
 * Acts as the camera view's listener, so the preview calls back into it with frames, readiness and
 * errors, while its own buttons drive capture, flash and PDF output.
 */
class OtherTrustedDocumentCapturerActivity : AppCompatActivity(), CameraListener {
    /**
     * Checked at the start of onDataReceived; while true, new frames are dropped and the last
     * stored frame stays in place.
     */
    private var paused: Boolean = false
    /**
     * Set in onCreate from the device's flash feature; setTorch does nothing while this is false.
     */
    private var hasFlash: Boolean = false
    /**
     * Set only when requestNextPermission finds the queue empty.
     */
    private var permissionsGranted: Boolean = false
    /**
     * Page bitmaps in capture order; its size drives the page limit, the thumbnail slot and the
     * one-time done button, and savePdf turns each entry into one PDF page in this order.
     */
    private val capturedPages = ArrayList<Bitmap>()
    /**
     * Kept in step with pendingPermissionIds: entries are added and removed in pairs, so the head
     * of each queue describes the same request.
     */
    private val pendingPermissions: LinkedList<String> = LinkedList()
    private val pendingPermissionIds: LinkedList<Int> = LinkedList()
    /**
     * Set by CanvasSizeListener after the first layout pass; calling any setup method that reads
     * it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var canvasSize: CanvasSize
    private lateinit var captureButton: CanvasButton
    private lateinit var client: OnboardingClient
    /**
     * Read from the incoming intent and passed on to the viewer unchanged; it may be null.
     */
    private var category: String? = null
    private var previewLayout: FrameLayout? = null
    /**
     * Set to null in onPause and created again in onResume or onRestart, so callbacks can run
     * while it is null.
     */
    private var cameraController: CameraSurfaceView? = null
    private var thumbnailContainer: FrameLayout? = null
    private lateinit var flashButton: Button
    private var flashOn: Boolean = false

    //MultiPage
    private val maxPages: Int = 6
    /**
     * Replaced with each preview frame; addCapturedFrame checks that both fields are initialized
     * because the shutter can be tapped before any frame arrives.
     */
    private lateinit var frameData: ByteArray
    private lateinit var frameMetadata: FrameMetadata

    /**
     * Nullable, and every publish uses a safe call, so no events are sent when the registry
     * returns null.
     */
    private val eventBus: EventPublisher? = PublisherRegistry.getInstance()

    /**
     * A single instance reused for every shutter tap and released in onDestroy.
     */
    private val shutterSound: MediaActionSound = MediaActionSound()

    // PDF
    private var pdfFile: File? = null

    /**
     * Builds a path in a folder under the app's external files directory, without creating the
     * file itself. It shows a toast and returns null if the folder cannot be made. The timestamp
     * is to the second, so two saves within the same second get the same name.
     */
    private fun createPdfFile(): File? {
        var file: File? = null
        val storageDirectory: File =
            File(getExternalFilesDir(null), "NimbusPDFFolder")

        val directoryReady: Boolean = if (!storageDirectory.exists()) storageDirectory.mkdir() else true
        if (directoryReady) {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val pdfFileName = "nimbus_otd_$timeStamp"
            file = File(storageDirectory, "$pdfFileName.pdf")
        } else {
            Toast.makeText(this, "Failed to create PDF", Toast.LENGTH_SHORT).show()
        }

        return file
    }

    /**
     * Produces a copy of the bitmap with rounded corners and a border. A white rounded rectangle
     * is drawn as a mask, the source is composited into it, and the border is stroked on top.
     * Radius and width are given in dp and converted with the display density.
     */
    private fun roundCornersWithBorder(
        originalBitmap: Bitmap,
        borderColor: Int,
        cornerRadiusDp: Int,
        borderWidthDp: Int
    ): Bitmap {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Create a new bitmap with the same dimensions as the original
        val roundedBitmap: Bitmap = Bitmap.createBitmap(
            originalBitmap.width,
            originalBitmap.height,
            Bitmap.Config.ARGB_8888
        )

        // Create a Canvas object to draw on the bitmap
        val canvas = Canvas(roundedBitmap)

        // Convert border width from dp to pixels
        val borderWidthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, borderWidthDp.toFloat(), displayMetrics
        )

        // Convert corner radius from dp to pixels
        val cornerRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp.toFloat(), displayMetrics
        )

        // Set up the paint for the bitmap
        val paint = Paint()
        val rect = Rect(0, 0, originalBitmap.width, originalBitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL

        // Draw the rounded rectangle on the canvas
        canvas.drawARGB(0, 0, 0, 0)
        // The opaque white fill only marks where pixels may land; the corners outside it stay
        // fully transparent.
        canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint)

        // Set the xfermode to SRC_IN to only draw where the bitmap and rounded rectangle overlap
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // Draw the original bitmap onto the canvas with rounded corners
        canvas.drawBitmap(originalBitmap, rect, rect, paint)

        // Set up the paint for the border
        paint.color = borderColor
        // The stroke is centred on the rectangle's edge, so half of its width falls outside the
        // bitmap and is clipped. At density 3, a 20dp border becomes a 60px stroke, of which about
        // 30px shows.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidthPx

        // Draw the rounded rectangle border on the canvas
        canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint)

        return roundedBitmap
    }

    /**
     * Gives each captured bitmap its own page sized to its pixel width and height, and draws it at
     * the origin without scaling. The document is built fully in memory before the file path is
     * chosen and written.
     */
    private fun savePdf() {
        val pdfDocument: PdfDocument = PdfDocument()

        for (pageBitmap: Bitmap in capturedPages) {
            var pageInfo: PdfDocument.PageInfo =
                PdfDocument.PageInfo.Builder(
                    pageBitmap.width,
                    pageBitmap.height,
                    0
                ).create()
            // startPage and finishPage must alternate; a new page can start only after the
            // previous one is finished.
            var page: PdfDocument.Page =
                pdfDocument.startPage(pageInfo)
            val canvas: Canvas = page.canvas

            // Draw the bitmap content onto the PDF page canvas using the default Paint instance
            canvas.drawBitmap(pageBitmap, 0f, 0f, null)

            // Finish the current page
            pdfDocument.finishPage(page)
        }

        pdfFile = createPdfFile()
        // The finally block closes the document even if opening the stream or writing fails, and
        // the exception still reaches the caller.
        try {
            FileOutputStream(pdfFile).use { stream -> pdfDocument.writeTo(stream) }
        } finally {
            pdfDocument.close()
        }
    }

    /**
     * Needs pdfFile to have been set by savePdf. It passes the path as a file URI string, together
     * with the client and category it received, and starts the viewer with request code 100.
     */
    private fun openPdfViewer() {
        val intent: Intent =
            Intent(this, OtherTrustedDocumentPDFViewerActivity::class.java)

        intent.putExtra("pdfPath", pdfFile!!.toURI().toString())

        intent.putExtra("client", this.client)
        intent.putExtra("category", this.category)

        this.startActivityForResult(intent, 100)

        // This result is replaced when onActivityResult sets the viewer's own result just before
        // finishing.
        setResult(RESULT_OK, intent)
    }

    /**
     * Places a square icon button whose centre is at 78% of the canvas width and 80% of its
     * height. For 1080x2340 the size is 86, and x = 842.4 - 43 = 799.4, y = 1872 - 43 = 1829.
     */
    private fun setupFlashButton() {
        flashButton = Button(this)
        flashButton.visibility = View.VISIBLE

        val flashSize: Int = (canvasSize.width * 0.08).toInt()
        val flashPosX: Float =
            (((canvasSize.width) * 0.78) - (flashSize / 2)).toFloat()
        val flashPosY: Float =
            (((canvasSize.height) * 0.8) - (flashSize / 2)).toFloat()

        // updateFlashIcon also calls setTorch, so the current flashOn value is applied as soon as
        // the button exists.
        updateFlashIcon()

        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(flashSize, flashSize)
        flashButton.x = flashPosX
        flashButton.y = flashPosY
        this.addContentView(flashButton, layoutParams)

        flashButton.setOnClickListener { toggleFlash() }
    }

    /**
     * Picks the icon from flashOn and then applies the same value to the camera, so the icon and
     * the torch call change together.
     */
    private fun updateFlashIcon() {
        if (flashOn) {
            flashButton.background = getDrawable(R.drawable.ic_flash_on)
        } else {
            flashButton.background = getDrawable(R.drawable.ic_flash_off)
        }

        setTorch(flashOn)
    }

    /**
     * Define done button.
     */
    private fun setupDoneButton() {
        // Created only when the first page is added. For a 1080x2340 canvas it is 270x108, centred
        // at 80% width and 93.2% height, giving x = 864 - 135 = 729, y = 2180.88 - 54 = 2126.88.
        val doneButton: Button = Button(this)

        val buttonWidth: Int = (canvasSize.width * 0.25).toInt()
        val buttonHeight: Int = (canvasSize.width * 0.1).toInt()
        val buttonPosX: Float =
            (((canvasSize.width) * 0.8) - (buttonWidth / 2)).toFloat()
        val buttonPosY: Float =
            (((canvasSize.height) * 0.932) - (buttonHeight / 2)).toFloat()

        doneButton.stateListAnimator = null
        doneButton.background = getDrawable(R.drawable.bg_done_button)
        doneButton.text = getString(R.string.otd_done)

        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(buttonWidth, buttonHeight)
        doneButton.x = buttonPosX
        doneButton.y = buttonPosY
        this.addContentView(doneButton, layoutParams)

        doneButton.bringToFront()

        // The order matters: savePdf sets pdfFile, which openPdfViewer reads.
        doneButton.setOnClickListener {
            eventBus?.publish(OtdToPreviewGone())

            savePdf()

            openPdfViewer()
        }
    }

    /**
     * Define shutter button.
     */
    private fun setupShutterButton() {
        // Built from canvasSize, so it can only be made after the layout listener has run.
        captureButton = CanvasButton(this, canvasSize, false, ButtonColor.WHITE)
        captureButton.setOnClickListener {
            eventBus?.publish(OtdPictureTaken())

            // The event is published before the limit check, so taps at the six-page limit are
            // reported too; in that case only the snackbar appears and no frame is taken.
            if (capturedPages.size >= maxPages) {
                Snackbar.make(
                    this.findViewById<View>(android.R.id.content),
                    getString(R.string.otd_pdf_warning_too_many_pages),
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                val shutter: MediaActionSound = shutterSound
                shutter.play(MediaActionSound.SHUTTER_CLICK)

                addCapturedFrame()
            }
        }
    }

    /**
     * Adds the frame as a full-canvas image, then shrinks it to a tenth of its size over 350 ms,
     * toward a point at 50% of the parent's width and 90% of its height. When the animation ends,
     * the view moves into its slot in the strip, is resized and shows a rounded, bordered copy.
     */
    private fun addThumbnail(frameBitmap: Bitmap) {
        val frameView: ImageView = ImageView(this)
        frameView.setImageBitmap(frameBitmap)
        val originalFrame: FrameLayout? = this.findViewById(R.id.otd_thumbnail_container_view)

        thumbnailContainer = originalFrame
        thumbnailContainer?.bringToFront()

        frameView.visibility = View.VISIBLE

        // The view starts at full canvas size, so the animation begins from a full-screen image of
        // the page.
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(canvasSize.width * 1, canvasSize.height * 1)

        val thumbnailWidth: Int = (canvasSize.width * 0.07).toInt()
        val thumbnailHeight: Int = (canvasSize.width * 0.14).toInt()
        // Read before the UI block is posted; addCapturedFrame adds the page first, so the first
        // page gets slot 0.
        val slotIndex: Int = capturedPages.size - 1

        runOnUiThread {
            thumbnailContainer?.addView(frameView, params)
            thumbnailContainer?.bringChildToFront(frameView)
            val initialScale: Float = 1f
            val finalScale: Float = 0.1f

            val scaleAnimation: ScaleAnimation =
                ScaleAnimation(initialScale,
                    finalScale,
                    initialScale,
                    finalScale,
                    Animation.RELATIVE_TO_PARENT,
                    0.5f,
                    Animation.RELATIVE_TO_PARENT,
                    0.9f)

            scaleAnimation.duration = 350
            scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    // Slot index is capturedPages.size - 1, read when the thumbnail is added. For a
                    // 1080x2340 canvas the thumbnail is 75x151, and the third page sits at x =
                    // 43.2 + 90 * 2 = 223.2, y = 2106.
                    frameView.x = ((canvasSize.width * 0.04) + ((thumbnailWidth + 15) * slotIndex)).toFloat()
                    frameView.y = (canvasSize.height * 0.90).toFloat()
                    val layoutParams: ViewGroup.LayoutParams = frameView.layoutParams
                    layoutParams.width = thumbnailWidth
                    layoutParams.height = thumbnailHeight
                    frameView.layoutParams = layoutParams

                    // The 60dp corners and 20dp border are applied to the full-size frame, which
                    // is then shown inside the small thumbnail view.
                    val processedBitmap: Bitmap = roundCornersWithBorder(frameBitmap, Color.WHITE, 60, 20)

                    frameView.setImageDrawable(null)
                    frameView.setImageBitmap(null)
                    frameView.setImageBitmap(processedBitmap)
                    frameView.bringToFront()
                    thumbnailContainer?.bringToFront()
                }

                override fun onAnimationRepeat(p0: Animation?) {}
            })

            frameView.startAnimation(scaleAnimation)
        }
    }

    /**
     * Returns without action on devices that lack a flash.
     */
    private fun setTorch(turnOn: Boolean) {
        if (!hasFlash) {
            return
        }
        if (turnOn) {
            this.cameraController?.release()
        } else {
            this.cameraController?.stop()
        }
    }

    /**
     * Decodes the last preview frame; if no frame has arrived yet or decoding gives null, nothing
     * is added. The done button is created before the first page is appended, while the count is
     * still zero.
     */
    private fun addCapturedFrame() {
        if (!this::frameData.isInitialized || !this::frameMetadata.isInitialized) {
            return
        }
        val frameBitmap: Bitmap? = FrameDecoder.toBitmap(this.frameData, this.frameMetadata)

        if (frameBitmap != null) {
            if (capturedPages.size == 0) {
                setupDoneButton()
            }

            capturedPages.add(frameBitmap)
            addThumbnail(frameBitmap)
        }
    }

    /**
     * Toggle flash status.
     */
    private fun toggleFlash() {
        flashOn = !flashOn

        eventBus?.publish(OtdFlashSwitched(FlashStatus.fromEnabled(flashOn)))

        updateFlashIcon()
    }

    /**
     * Request each needed permission.
     */
    private fun requestNextPermission() {
        // Works through the queue head by head: granted permissions are removed and the method
        // recurses, while the first missing one is requested, and the answer resumes the chain in
        // onRequestPermissionsResult.
        if (pendingPermissions.size > 0) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    pendingPermissions.first
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(pendingPermissions.first),
                    pendingPermissionIds.first
                )
            } else {
                pendingPermissions.removeFirst()
                pendingPermissionIds.removeFirst()
                requestNextPermission()
            }
        } else {
            permissionsGranted = true
        }
    }

    /**
     * Reads font theme from onboarding style.
     */
    private fun readOnboardingFontTheme(): Int {
        // Reads the theme attribute as a string and parses it as an int. A missing value gives 0,
        // and a non-numeric value throws a NumberFormatException that the outer catch turns into
        // 0. The inner finally recycles the array before that catch runs.
        try {
            val attrs: android.content.res.TypedArray = obtainStyledAttributes(
                R.style.OnboardingFontTheme,
                intArrayOf(R.attr.interFontsTheme)
            )

            return try {
                attrs.getString(0)?.toInt() ?: 0
            } finally {
                attrs.recycle()
            }
        } catch (exception: Exception) {
            return 0
        }
    }

    override fun onImageCaptured(data: Bitmap, cameraIndex: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Adds a black band 20% of the canvas tall, with its top at 88% of the height. For 2340 px
     * that is 468 px starting at y = 2059.2, so about 281 px lie inside the canvas.
     */
    fun addBottomOverlay() {
        val overlay: FrameLayout = FrameLayout(this)
        overlay.setBackgroundColor(Color.BLACK) // Set the background color to black

        val overlayWidth: Int = canvasSize.width
        val overlayHeight: Int = (canvasSize.height * 0.20).toInt() // 20% of total height
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(overlayWidth, overlayHeight)

        overlay.x = 0f
        overlay.y = (canvasSize.height * 0.88).toFloat() // Move to the 88% of total height

        overlay.layoutParams = layoutParams

        val container: RelativeLayout = this.findViewById(R.id.otd_pagecontainer_view)
        container.addView(overlay)
    }

    /**
     * Defines camera behaviour when it's ready.
     */
    override fun onCameraReady() {
        // Starts the back camera only when a controller exists; callbacks that arrive after
        // onPause do nothing.
        if (cameraController != null) {
            cameraController?.startPreview(CameraFacing.BACK_CAMERA)!!
        }
    }

    override fun onCameraError() {
    }

    /**
     * Logs error cause.
     */
    override fun onErrorOccurred(errorType: CameraListener.ErrorType, errorDescription: String) {
        System.out.print("onCameraError/$errorDescription/$errorType")
    }

    /**
     * Handles any request code: the viewer's result code and data are passed on unchanged, and the
     * activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        finish()
    }

    /**
     * Reports the step key, then finishes with RESULT_OK and an empty API result under the
     * command-result key.
     */
    override fun onBackPressed() {
        eventBus?.publish(BackPressed(OnboardingStep.OTD_CAMERA_CAPTURE.key))

        val result = Intent()
        result.putExtra("onboardingCommandResult", ApiResult.EmptyResult())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Order: content view, required client extra (it throws if missing), keep-screen-on, font
     * theme, the layout listener that builds the controls, and then the camera permission chain.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otd_camera_capture)

        client = intent.getParcelableExtra("client")!!
        category = intent.getStringExtra("category")

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        hasFlash = this.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

        FontApplier.setFontTheme(readOnboardingFontTheme())

        previewLayout = findViewById(R.id.otd_preview_container_view)

        // Use global layout listeners to get canvas size
        val layout: RelativeLayout = findViewById(R.id.otd_container_view)
        layout.viewTreeObserver.addOnGlobalLayoutListener(CanvasSizeListener(layout, this))
        pendingPermissions.addLast(Manifest.permission.CAMERA)
        // Request code 0 stands for the camera permission; it is added together with the
        // permission name so both queues stay aligned.
        pendingPermissionIds.addLast(0)
        requestNextPermission()
    }

    override fun onDestroy() {
        shutterSound.release()
        super.onDestroy()
    }

    /**
     * Camera behaviour when the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        // onPause runs on the UI thread, so this block runs at once and finish is called before
        // the field is cleared.
        runOnUiThread {
            cameraController?.finish()
        }

        cameraController = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, leaves the queues untouched. A
        // denial finishes the activity, and a grant removes the head and continues with the next
        // entry.
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish()
            } else {
                pendingPermissions.removeFirst()
                pendingPermissionIds.removeFirst()
                requestNextPermission()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

        // The camera view is released in onPause
        if (cameraController == null) {
            // onRestart is followed by onStart and onResume, and the null check there stops a
            // second view from being created.
            cameraController = CameraSurfaceView(this, previewLayout!!, this)
        }
    }

    override fun onResume() {
        super.onResume()

        // The camera view is released in onPause
        if (cameraController == null) {
            cameraController = CameraSurfaceView(this, previewLayout!!, this)
        }
    }

    override fun onStart() {
        super.onStart()
        eventBus?.publish(OtdCameraCapture())
    }

    /**
     * Stores the latest frame data and its metadata.
     *
     * @param data data received.
     * @param rotation rotation of the camera.
     */
    override fun onDataReceived(data: ByteArray?, rotation: Int) {
        if (paused) return

        // A null frame returns early and keeps the previously stored frame.
        frameData = data ?: return
        // The dimensions come from the live controller; the non-null assertions throw if a frame
        // arrives while the controller is null.
        frameMetadata = FrameMetadata.Builder()
            .height(cameraController?.imageHeight!!)
            .width(cameraController?.imageWidth!!)
            .rotation(rotation)
            .format(0)
            .build()
    }

    override fun onStatusChanged(event: Event2) {
        System.out.print("publish event")
    }

    /**
     * Listener that pick the canvas size from the active views to use them in
     * subsequent operations. Must be release when those values are got.
     */
    private class CanvasSizeListener constructor(
        private val layout: RelativeLayout,
        private val activity: OtherTrustedDocumentCapturerActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removes itself first because global layout fires many times, and the buttons and overlay
         * must be added only once.
         */
        override fun onGlobalLayout() {
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.canvasSize = CanvasSize(layout.measuredWidth, layout.measuredHeight)

            activity.setupShutterButton()
            activity.setupFlashButton()
            activity.addBottomOverlay()
        }
    }
}
