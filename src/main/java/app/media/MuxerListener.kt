package app.media

import java.io.File

/** Told when VideoMuxer has written the video file, or why it could not. */
interface MuxerListener {
    fun onError(error: Throwable)
    fun onFinished(file: File)
}
