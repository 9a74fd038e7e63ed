package docscan.onboarding

import java.io.File

/** Deletes a file the capture left on disk; false when there was nothing to delete. */
object FileDeleter {
    @JvmStatic
    fun delete(path: String): Boolean = File(path).delete()
}
