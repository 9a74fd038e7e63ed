/*
 * Encodes a string into a ZXing QR bitmap, 600 by 600 pixels by default, and returns it paired
 * with that string as a QrScanResult.
 */
package app.qr

import app.qr2.QrScanResult
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.google.zxing.MultiFormatWriter

object QrGenerator {

    fun generate(url: String,height:Int = 600,width:Int=600): QrScanResult {
        val bitMatrix = MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,width,height)
        val bitmap = BarcodeEncoder().createBitmap(bitMatrix)
        return QrScanResult(bitmap, url)
    }

}
