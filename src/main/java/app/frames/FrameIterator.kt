/*
 * Walks a list of image file paths in order, reading and decoding each file into a Bitmap only
 * when next is called.
 */
package app.frames

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.melletix.utils.FileUtils
import java.io.File

internal class FrameIterator(private val imagePaths: ArrayList<String>) : Iterator<Bitmap> {
    private var index: Int = 0

    private fun decodeNextFrame(): Bitmap {
        val frameFile = File(imagePaths[index])
        val frameData = frameFile.readBytes()
        val frame = BitmapFactory.decodeByteArray(frameData, 0, frameData.size)
        // The index moves on only after the read and decode return, so a throw leaves it on the
        // same path.
        index++
        return frame
    }

    override fun hasNext(): Boolean {
        // Compares against the list size on every call. FrameBuffer passes its own list, so paths
        // added during iteration are still visited.
        return index != imagePaths.size
    }

    override fun next(): Bitmap {
        return decodeNextFrame()
    }
}
