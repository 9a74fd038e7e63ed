/*
 * Turns the scanner view's continuous decoding into a Flowable that emits one decoded result for
 * each barcode the callback reports.
 */
package com.melletix.presentation.events_v2.tickets_qr_scanning

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.google.zxing.Result
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Emits every code the scanner view decodes while subscribed; decoding stops on dispose.
 */
fun DecoratedBarcodeView.getScanResult(): Flowable<Result> =
    Flowable.create({ emitter ->
        decodeContinuous(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) = emitter.onNext(result.result)
            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) = Unit
        })
        // Cancelling the subscription stops decoding, and LATEST keeps only the newest code while
        // the subscriber is slow.
        emitter.setCancellable { barcodeView.stopDecoding() }
    }, BackpressureStrategy.LATEST)
