/*
 * Mutable holder pairing a QR URL with an optional bitmap.
 */
package app.qr2

import android.graphics.Bitmap

data class QrScanResult(
    var bitmap: Bitmap?,
    var url: String
) {
    override fun toString(): String = "QR(bitmap=$bitmap, url=$url)"
}
