/*
 * Builds an anonymous FileCache whose file is "data." plus storageName, so "feed" becomes
 * "data.feed".
 */
package storage.cache

import java.io.Serializable
import app.bootstrap.AppHolder

object FileCacheFactory {
    @JvmStatic
    inline fun <T: Serializable> create(storageName: String) = object: FileCache<T>() {
        override fun getContext() = AppHolder.application
        override fun getFileName() = "data.$storageName"
    }
}
