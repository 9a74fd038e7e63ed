package com.melletix.view.qrview

import android.content.Context
import android.util.AttributeSet
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

class VerseQRView(context: Context, attrs: AttributeSet) : DecoratedBarcodeView(context, attrs) {

    private val callback = ScanResultRelay()

    /**
     * Read by the scanResult filter; pause, pauseAndWait and resume set it before calling super.
     */
    var paused: Boolean = false

    // Buffered stream of decoded results; results arriving while paused are dropped.
    val scanResult = callback.results.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).filter { !paused }

    init {
        decodeContinuous(callback)
        // Only QR codes are decoded, so other barcode formats never reach the callback.
        barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
    }

    // Pauses the scanner.
    override fun pause() {
        paused = true
        super.pause()
    }

    // Pauses the scanner.
    override fun pauseAndWait() {
        paused = true
        super.pauseAndWait()
    }

    // Resumes the scanner.
    override fun resume() {
        paused = false
        super.resume()
    }
}
