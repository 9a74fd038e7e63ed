package com.melletix.view.qrview

import io.reactivex.subjects.PublishSubject as b_2
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

/**
 * A relay for scan result
 */
class ScanResultRelay : BarcodeCallback {
    val results = b_2.create<BarcodeResult>()

    override fun barcodeResult(result: BarcodeResult?) {
        // Null results are dropped, so subscribers of results only ever receive non-null values.
        if (result != null) {
            results.onNext(result)
        }
    }

    override fun possibleResultPoints(resultPoints: List<ResultPoint>?) {
        // Nothing
    }
}
