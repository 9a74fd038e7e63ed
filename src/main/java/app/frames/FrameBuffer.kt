/*
 * Buffers camera frames on disk rather than in memory. Each added frame is encoded, written to a
 * new output file, and its path is kept in insertion order. Iteration decodes the files back into
 * Bitmaps one at a time through FrameIterator, and deleteFrames removes the files.
 */
package app.frames

import android.content.Context
import android.graphics.Bitmap
import com.melletix.utils.FileUtils
import camera.MediaFiles
import docscan.onboarding.FileDeleter
import vision.processing.FrameEncoder
import vision.processing.FrameMetadata

internal class FrameBuffer
    (private val context: Context, private val frameMetadata: FrameMetadata) : Iterable<Bitmap> {

    private val imagePaths = ArrayList<String>()

    fun addFrame(imageData: ByteArray, frameMetadata: FrameMetadata) {
        val imageFile = MediaFiles.createOutputFile(3, context)
        // Encoding uses the metadata passed to this call, not the one from the constructor. The !!
        // throws when the encoder returns null, before any path is recorded.
        val compressed = FrameEncoder.encode(imageData, frameMetadata)

        FileUtils.writeBytes(imageFile, compressed!!)
        imagePaths.add(imageFile.path)
    }

    fun isFull(): Boolean {
        // Full from the fifteenth frame on: 14 paths gives false, 15 gives true.
        return imagePaths.size > 14
    }

    override fun iterator(): Iterator<Bitmap> {
        return FrameIterator(imagePaths)
    }

    // Deletes the files in the order they were added. The path list itself is left as it is.
    fun deleteFrames() {
        for (path in imagePaths) {
            FileDeleter.delete(path)
        }
    }
}
