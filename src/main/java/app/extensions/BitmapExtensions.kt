/*
 * Compresses the bitmap into a file at path under the app's external cache directory and returns
 * that file; write failures propagate as IOException.
 */
package app.extensions

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.IOException

@Throws(IOException::class)
fun Bitmap.saveBitmapToCache(
    context: Context,
    path: String,
    format: Bitmap.CompressFormat,
    quality: Int
): File {
    val bitmapFile = File(context.externalCacheDir, path)
    bitmapFile.outputStream().use { out ->
        compress(format, quality, out)
        out.flush()
    }
    return bitmapFile
}
