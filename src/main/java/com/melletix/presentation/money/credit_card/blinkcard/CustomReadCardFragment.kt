/*
 * Scans a payment card with a BlinkCard recognizer inside a RecognizerRunnerView and hands the
 * result to CardScanPresenter, which answers through the CardScanView methods. onViewCreated
 * builds the recognizer, wraps it in a bundle and creates the view. The fragment's start, resume,
 * pause and stop callbacks are forwarded to the view, and onDestroyView destroys it. A finished
 * scan is cloned and passed to the presenter, and showScannedCard opens the add-card screen and
 * closes this one. Failures inside runGuarded fall back to showScannedCard(null), so the card is
 * entered by hand. After the first layout, the overlay dims everything except the frame image.
 */
package com.melletix.presentation.money.credit_card.blinkcard

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.core.content.ContextCompat
import app.analytics.CrashReporter
import app.base.CachedViewFragment
import app.cards.scan.CardScanPresenter
import app.extensions.setLinkSpan
import app.extensions.setVisible
import app.navigation.AppNavigator
import app.rx.addTo
import com.microblink.blinkcard.entities.recognizers.Recognizer
import com.microblink.blinkcard.entities.recognizers.RecognizerBundle
import com.microblink.blinkcard.entities.recognizers.blinkcard.BlinkCardRecognizer
import com.microblink.blinkcard.view.CameraEventsListener
import com.melletix.R
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.utils.Logger
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.utils.SnackbarUtils
import com.jakewharton.rxbinding2.view.clicks
import com.microblink.blinkcard.view.recognition.RecognizerRunnerView
import kotlinx.android.synthetic.main.fragment_read_card_custom.*
import com.microblink.blinkcard.recognition.RecognitionSuccessType
import com.microblink.blinkcard.view.recognition.ScanResultListener

class CustomReadCardFragment : CachedViewFragment<CardScanPresenter>(), CardScanPresenter.CardScanView {

    override var presenter = CardScanPresenter.create(this)
    /**
     * Holds the torch state last confirmed by the view; it changes only when setTorchState reports
     * success.
     */
    private var flashOn = false
    /**
     * Read lazily from the host activity's intent on first use; a missing extra makes the cast
     * throw at that moment.
     */
    private val addCardFlow: AddCardFlow by lazy { baseActivity.intent?.extras?.getSerializable("args.card.flow") as AddCardFlow }

    private lateinit var recognizer: BlinkCardRecognizer
    private lateinit var bundle: RecognizerBundle


    /**
     * Kept in a field so updateOverlayViewport can remove this same instance after its first pass.
     */
    private lateinit var overlayListener: OnGlobalLayoutListener

    /**
     * Also reached with null from runGuarded, in which case the add-card screen opens without
     * scanned data.
     */
    override fun showScannedCard(card: CardInfo?) {
        AppNavigator.getInstance().openAddCard(baseActivity, card, true, addCardFlow)
        baseActivity.finish()
    }

    override fun requestCameraPermission() {
        // The request code must match the one checked in onRequestPermissionsResult.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), 10031)
    }

    override fun showScanError() {
        SnackbarUtils.showColoredSnackbar(cont_root, getString(R.string.settings_cards_add_card_nfc_error), 1)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // notify the recognizer view about the configuration change
        rec_recognizer.changeConfiguration(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_read_card_custom, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The recognizer made in onViewCreated is destroyed while its view is still there, before
        // the fragment finishes tearing the view down.
        view?.findViewById<RecognizerRunnerView>(R.id.rec_recognizer)?.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        // The recognizer view is paused and stopped before super and resumed and started after it,
        // so its state stays nested inside the fragment's.
        rec_recognizer.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // An empty grantResults, as when the request is cancelled, contains no denial, so the
        // screen stays open; a grant does nothing here.
        if (requestCode == 10031) {
            // the scanner cannot work without the camera, so leave the screen
            if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                baseActivity.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        rec_recognizer.resume()
    }

    override fun onStart() {
        super.onStart()
        rec_recognizer.start()
    }

    override fun onStop() {
        rec_recognizer.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before onStart, so rec_recognizer.create() is called before the lifecycle
        // callbacks call start().
        setupRecognizer()
        bindViews()
    }

    private fun bindViews() {
        // Click stream errors go to showFatalError, and the subscription is disposed along with
        // the fragment's other disposables.
        flash_button.clicks()
                .subscribe({ toggleFlash() }, { showFatalError(it) })
                .addTo(disposables)

        // The frame's position and size are known only after layout, so the overlay is drawn from
        // a global layout callback.
        overlayListener = OnGlobalLayoutListener {
            updateOverlayViewport()
        }
        img_microblink_frame.viewTreeObserver.addOnGlobalLayoutListener(overlayListener)
    }

    private fun createScanResultListener(): ScanResultListener {
        return object : ScanResultListener {
            override fun onUnrecoverableError(error: Throwable) {
                showFatalError(error)
            }

            override fun onScanningDone(type: RecognitionSuccessType) {
                runGuarded {
                    val result = recognizer.result
                    // The presenter gets a clone rather than the recognizer's own result object.
                    val resultClone = result.clone()

                    presenter.onScanResult(resultClone)
                }
            }
        }
    }

    private val scanResultListener: ScanResultListener = createScanResultListener()

    private val cameraEventsListener = object : CameraEventsListener {
        override fun onCameraPreviewStopped() {}

        override fun onCameraPreviewStarted() {
            // The torch button is shown only when the camera reports torch support; a null view
            // counts as unsupported.
            flash_button.setVisible(rec_recognizer?.isCameraTorchSupported ?: false)
        }

        override fun onAutofocusFailed() {}

        override fun onCameraPermissionDenied() {
            // A denial is passed to presenter.onScanClick instead of being handled here.
            presenter.onScanClick()
        }

        override fun onError(error: Throwable) {
            showFatalError(error)
        }

        override fun onAutofocusStarted(rects: Array<Rect>?) {}

        override fun onAutofocusStopped(rects: Array<Rect>?) {}
    }

    /**
     * Any exception thrown during setup sends the user to manual entry instead of the scanner.
     */
    private fun setupRecognizer() = runGuarded {
        initToolbar(toolbar, "", true)

        // Owner, expiry date and CVV are extracted, while the IBAN and the full card image are
        // not.
        recognizer = BlinkCardRecognizer().apply {
            setExtractIban(false)
            setExtractCvv(true)
            setReturnFullDocumentImage(false)
            setExtractOwner(true)
            setExtractExpiryDate(true)
        }

        // bundle recognizers into RecognizerBundle
        bundle = RecognizerBundle(*arrayOf<Recognizer<*>>(recognizer)).apply {
            // The scan times out after 6000 ms, and several results may come from one camera
            // frame.
            setNumMsBeforeTimeout(6000)
            setAllowMultipleScanResultsOnSingleImage(true)
        }
        rec_recognizer.setRecognizerBundle(bundle)
        rec_recognizer.setScanResultListener(scanResultListener)
        rec_recognizer.setCameraEventsListener(cameraEventsListener)

        // create() is called only after the bundle and both listeners are set on the view.
        rec_recognizer.create()

        setupManualAddText()
    }

    // on any scanner failure the card is added manually instead
    private fun runGuarded(block: () -> Unit) {
        // Throwable is caught, so Errors as well as Exceptions lead to manual entry; the block
        // runs on the calling thread.
        try {
            block()
        } catch (th: Throwable) {
            Logger.e("Microblink", th.message)
            CrashReporter.recordException(th)

            showScannedCard(null)
        }
    }

    private fun setupManualAddText() {
        // The action text is placed inside the full sentence and then turned into a link, and
        // tapping it calls onAddManuallyClick.
        val actionPart = getString(R.string.microblink_scan_card_manually_action)
        val fullText = getString(R.string.microblink_scan_card_manually, actionPart)

        manual_add_text.setLinkSpan(fullText, actionPart) { _, _ ->
            presenter.onAddManuallyClick()
        }
    }

    private fun toggleFlash() {
        runGuarded {
            // The new state is applied only inside the callback and on the UI thread, so a failed
            // toggle leaves flashOn and the icon unchanged.
            val newFlash = !flashOn

            rec_recognizer.setTorchState(newFlash) { success ->
                baseActivity.runOnUiThread {
                    if (success) {
                        flashOn = newFlash
                        flash_button.setImageResource(
                                if (newFlash) R.drawable.ic_flash_on else R.drawable.ic_flash_off
                        )
                    }
                }
            }
        }
    }

    /**
     * The cut-out position is the frame's offset inside the overlay: a frame at x=40, y=200 over
     * an overlay at 0,0 gives a hole starting at (40,200). The 8dp corner radius becomes 16px at
     * density 2.0. The listener is removed after the first pass even when context is null, but not
     * when the block throws.
     */
    private fun updateOverlayViewport() {
        runGuarded {
            context?.let { context ->
                val frame = Rect()
                img_microblink_frame.getDrawingRect(frame)

                val frameX: Float = img_microblink_frame.x - overlay_view.x
                val frameY: Float = img_microblink_frame.y - overlay_view.y

                val background = ContextCompat.getColor(context, R.color.dark_shadow)
                val curveRadius =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)

                overlay_view.drawOverlay(
                        frame,
                        frameX,
                        frameY,
                        background,
                        curveRadius
                )
            }

            img_microblink_frame.viewTreeObserver.removeOnGlobalLayoutListener(overlayListener)
        }
    }

    companion object
}
