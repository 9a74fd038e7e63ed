/*
 * Routes activity results for picking and cropping a photo and keeps the chosen crop type across
 * view recreation. onActivityResult hands every result first to the crop step, where
 * ImageCropHelper either shows the generic error or starts a crop through performCrop. It then
 * hands the same result to the pick step, which reports success to onImagePicked with the current
 * cropType. cropType is saved as its ordinal and restored in onViewCreated before subclasses set
 * up observers.
 */
package photocrop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.base.BaseFragment
import app.photopick.ImageCropHelper
import com.melletix.R
import com.melletix.utils.NotificationHelper
import com.melletix.utils.photopicker.PhotoCropper
import com.melletix.utils.photopicker.PhotoCropper.handleCropResult
import com.melletix.utils.photopicker.PhotoCropper.startCrop

abstract class BaseCropFragment(@LayoutRes layout: Int = 0) : BaseFragment(layout) {

    /**
     * Defaults to UNKNOWN until set, and the same value feeds both startCrop and onImagePicked.
     */
    protected var cropType: PhotoCropper.CropType = PhotoCropper.CropType.UNKNOWN

    abstract fun onImagePicked(type: PhotoCropper.CropType, uri: Uri)

    abstract fun setupObservers()

    private fun performCrop(source: Uri, destination: Uri) {
        startCrop(source, destination, cropType)
    }

    private fun handleCropResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ImageCropHelper.handleActivityResult(
            baseActivity,
            requestCode,
            resultCode,
            data,
            ::showGenericError,
            ::performCrop
        )
    }

    private fun handlePickResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With five arguments this resolves to the imported PhotoCropper.handleCropResult, not the
        // three-argument private method above.
        handleCropResult(
            requestCode, resultCode, data, { uri ->
                onImagePicked(cropType, uri)
            }, {
                showGenericError()
            }
        )
    }

    private fun showGenericError() {
        NotificationHelper.showColoredSnackbar(
            view,
            getString(R.string.error_generic_error_message),
            1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleCropResult(requestCode, resultCode, data)
        handlePickResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("type", cropType.ordinal)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let { bundle->
            cropType = PhotoCropper.CropType.resolve(bundle.getInt("type"))
        }
        // Runs after the restore, so observers see the saved crop type rather than the default.
        setupObservers()
    }

    companion object
}
