package com.melletix.view.qrview

import android.content.Context
import android.util.AttributeSet
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

class VerseQRView(context: Context, attrs: AttributeSet) : DecoratedBarcodeView(context, attrs) {

    private val callback = ScanResultRelay()

    /**
     * Read by the scanResult filter; f, g and h set it before calling super.
     */
    var paused: Boolean = false

    // Buffered stream of decoded results; results arriving while paused are dropped.
    val scanResult = callback.results.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).filter { !paused }

    init {
        b(callback)
        // Only QR codes are decoded, so other barcode formats never reach the callback.
        barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
    }

    // Pauses the scanner.
    override fun f() {
        paused = true
        super.f()
    }

    // Pauses the scanner.
    override fun g() {
        paused = true
        super.g()
    }

    // Resumes the scanner.
    override fun h() {
        paused = false
        super.h()
    }
}
