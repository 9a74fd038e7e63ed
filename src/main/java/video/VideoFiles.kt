package video

import java.io.File

/** The bytes of the recorded video at path. */
fun readVideo(path: String): ByteArray = File(path).readBytes()

/** Deletes the recorded video at path; false when nothing was deleted. */
fun deleteVideo(path: String): Boolean = File(path).delete()
