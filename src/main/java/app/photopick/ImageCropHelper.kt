/*
 * Bridges the EasyImage picker to a crop step. The fragment extensions open the camera or gallery,
 * and handleActivityResult routes the picker result to a callback built per call. When images are
 * picked, the first file gets read and write grants for the media provider and is passed, with a
 * new destination file in an app cache folder, to doCrop. Picker errors call onError, a cancelled
 * camera capture deletes the leftover photo, and clearImagesCache empties the cache folder.
 */
package app.photopick

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.melletix.utils.FileUtils

import pl.aprilapps.easyimage.DefaultCallback
import pl.aprilapps.easyimage.EasyImage

import java.io.File

object ImageCropHelper {

    fun handleActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onError: () -> Unit,
        doCrop: (Uri, Uri) -> Unit
    ) {
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            activity,
            createCallback(activity, onError, doCrop)
        )
    }

    fun Fragment.launchCamera() {
        EasyImage.openCamera(this, 0)
    }

    fun Fragment.launchGallery() {
        EasyImage.openGallery(this, 1)
    }

    private fun createCallback(
        activity: Activity,
        onError: () -> Unit,
        doCrop: (Uri, Uri) -> Unit
    ): DefaultCallback {
        // A fresh callback per result, so the activity and lambdas it captures live only as long
        // as that call.
        return object : DefaultCallback() {

            override fun onImagesPicked(
                imageFiles: List<File>,
                source: EasyImage.ImageSource,
                type: Int
            ) {
                cropFirstImage(activity, imageFiles, doCrop)
            }

            override fun onImagePickerError(e: Exception?, source: EasyImage.ImageSource?, type: Int) {
                onError()
            }

            override fun onCanceled(source: EasyImage.ImageSource?, type: Int) {
                deleteCameraFile(activity, source)
            }
        }
    }

    private fun deleteCameraFile(activity: Activity, source: EasyImage.ImageSource?) {
        if (source == EasyImage.ImageSource.CAMERA) {
            // When EasyImage returns no file, the ?. skips the delete.
            EasyImage.lastlyTakenButCanceledPhoto(activity)?.delete()
        }
    }

    private fun cropFirstImage(
        activity: Activity,
        imageFiles: List<File>,
        doCrop: (Uri, Uri) -> Unit
    ) {
        // An empty list yields no doCrop call, and files after the first are ignored.
        if (imageFiles.isNotEmpty()) {
            val file: File = imageFiles[0]
            val uri = Uri.fromFile(file)
            grantMediaPermission(activity, uri)
            // The source is granted before the destination is made, and doCrop runs last so both
            // URIs are ready when cropping starts.
            val destinationUri = Uri.fromFile(createDestinationFile(activity))
            doCrop(uri, destinationUri)
        }
    }

    /**
     * Read and write are granted in two separate calls to the media provider package.
     */
    private fun grantMediaPermission(activity: Activity, fileUri: Uri?) {
        activity.grantUriPermission(
            MEDIA_PROVIDER_AUTHORITY,
            fileUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        activity.grantUriPermission(
            MEDIA_PROVIDER_AUTHORITY,
            fileUri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }

    private fun createDestinationFile(activity: Activity): File {
        val dir = getImagesCacheDir(activity).path

        // Named image_<currentTimeMillis> with no extension, so two calls in the same millisecond
        // produce the same path.
        return File(dir + "/image_" + System.currentTimeMillis())
    }

    fun clearImagesCache(activity: Activity) {
        FileUtils.deleteFilesMatching(getImagesCacheDir(activity))
    }

    private fun getImagesCacheDir(activity: Activity): File {
        // Under the activity's cache directory, which is app-private storage the system may clear
        // when space runs low.
        val directory = activity.cacheDir.toString() + "/images_cache/"
        return FileUtils.ensureDirectory(directory)
    }

    private const val MEDIA_PROVIDER_AUTHORITY = "com.android.providers.media"
}
