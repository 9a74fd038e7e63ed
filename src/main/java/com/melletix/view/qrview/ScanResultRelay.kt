/*
 * Forwards each non-null decoded barcode to a PublishSubject and ignores candidate result points.
 * A PublishSubject only reaches current subscribers, so results emitted before anyone subscribes
 * are lost.
 */
package com.melletix.view.qrview

import io.reactivex.subjects.PublishSubject
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

/**
 * A relay for scan result
 */
class ScanResultRelay : BarcodeCallback {
    val results = PublishSubject.create<BarcodeResult>()

    override fun barcodeResult(result: BarcodeResult?) {
        if (result != null) {
            results.onNext(result)
        }
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {
        // Nothing
    }
}
