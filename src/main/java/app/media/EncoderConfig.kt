package app.media

import java.io.File

/** How VideoMuxer encodes: output file, frame size, codec type, key-frame interval (s), frame rate and bit rate. */
data class EncoderConfig(
    val outputFile: File,
    val videoWidth: Int,
    val videoHeight: Int,
    val mimeType: String,
    val iFrameInterval: Int,
    val frameRate: Float,
    val bitRate: Int
)
