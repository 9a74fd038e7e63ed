/*
 * Stores one Serializable value per subclass in a private app file using Java object
 * serialization. save, load, loadOrDefault and clear are deferred Maybes subscribed on the io
 * scheduler, so nothing touches the disk until subscription. Subclasses supply the Context and the
 * file name. Every operation reopens the file, so no state is kept between calls.
 */
package storage.cache

import android.content.Context
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

abstract class FileCache<S: Serializable> {


    protected abstract fun getContext(): Context


    protected abstract fun getFileName(): String


    fun save(serializableObject: S): Maybe<S> {
        return Maybe.defer { writeValue(serializableObject) }.subscribeOn(Schedulers.io())
    }

    fun clear(): Maybe<Boolean> {
        return Maybe.defer { clearFile() }.subscribeOn(Schedulers.io())
    }

    /**
     * A missing file makes openFileInput throw FileNotFoundException, which is an IOException. The
     * Maybe then emits an error instead of completing empty.
     */
    fun load(): Maybe<S> {
        return Maybe.defer {
            try {
                readValue()
            }catch (e: Exception){
                Maybe.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Unlike load, the read failures caught in readOrDefault become the given default value.
     */
    fun loadOrDefault(onErrorReturn: S): Maybe<S> {
        return Maybe.defer { readOrDefault(onErrorReturn) }.subscribeOn(Schedulers.io())
    }


    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readValue(): Maybe<S> {
        val fileInputStream = getContext().openFileInput(getFileName())
        try {
            val objectInputStream = ObjectInputStream(fileInputStream)
            @Suppress("UNCHECKED_CAST")
            val loadableObject = objectInputStream.readUnshared() as S
            objectInputStream.close()
            return Maybe.just(loadableObject)
        } finally {
            fileInputStream.close()
        }
    }

    private fun writeValue(objectToCache: S): Maybe<S> {
        var fileOutputStream: FileOutputStream? = null
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous value.
            fileOutputStream = getContext().openFileOutput(getFileName(), Context.MODE_PRIVATE)
            val objectOutputStream = ObjectOutputStream(fileOutputStream)
            objectOutputStream.writeUnshared(objectToCache)
            objectOutputStream.close()

            return Maybe.just(objectToCache)
        } catch (e: OutOfMemoryError){
            // an object too large to serialize is passed on without being cached
            getContext().deleteFile(getFileName())
            return Maybe.just(objectToCache)
        }
        catch (e: IOException){
            return Maybe.error(e)
        } finally {
            // Also covers the path where constructing or writing the ObjectOutputStream throws
            // before its own close runs.
            try {
                fileOutputStream?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private fun clearFile(): Maybe<Boolean> {
        val path = getContext().filesDir
        val letDirectory = File(path, getFileName())
        // filesDir is the directory openFileOutput writes to. If no cache file exists, FileWriter
        // creates an empty one, so delete still emits true.
        return try {
            // truncate the file before deleting it
            val fw = FileWriter(letDirectory)
            fw.write("")
            fw.close()
            Maybe.just(letDirectory.delete())
        } catch (e: IOException) {
            Maybe.error(e)
        }
    }

    private fun readOrDefault(onErrorReturn: S): Maybe<S> {
        try {
            return readValue()
        }catch (e: OutOfMemoryError){
            // any failure to read the cache falls back to the default value
            return Maybe.just(onErrorReturn)
        }
        catch (e: IOException) {
            return Maybe.just(onErrorReturn)
        } catch (e: ClassNotFoundException){
            return Maybe.just(onErrorReturn)
        }
    }


}
