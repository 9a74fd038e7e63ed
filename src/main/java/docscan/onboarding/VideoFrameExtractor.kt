package docscan.onboarding

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/** Reads the first frame of a video, as a Result that fails when there is no frame to read. */
class VideoFrameExtractor {
    fun extractFrame(context: Context, videoUri: Uri): Result<Bitmap> = runCatching {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            retriever.getFrameAtTime(0) ?: throw IllegalStateException("No frame in $videoUri")
        } finally {
            retriever.release()
        }
    }
}
