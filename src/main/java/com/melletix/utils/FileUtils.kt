/*
 * Small helpers over java.io.File, plus a drawable id lookup by name.
 */
package com.melletix.utils

import android.content.Context
import java.io.File

object FileUtils {
    fun writeBytes(file: File, bytes: ByteArray) = file.writeBytes(bytes)

    fun ensureDirectory(path: String): File {
        val dir = File(path)
        // mkdir creates only the last path segment, so a missing parent leaves the directory
        // uncreated; the File is returned either way.
        if (!dir.exists()) dir.mkdir()
        return dir
    }

    private fun deleteFile(file: File): Boolean {
        if (file.exists()) {
            return file.delete()
        }
        return false
    }

    fun deleteFilesMatching(directory: File?, prefix: String? = null) {
        val files = directory?.listFiles()?.filter { file ->
            prefix?.let {
                file.name.startsWith(it)
            } ?: true
        } ?: return

        files.forEach { file ->
            deleteFile(file)
        }
    }

    @JvmStatic
    fun getDrawableId(context: Context, name: String?): Int {
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}
