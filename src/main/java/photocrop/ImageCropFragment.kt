/*
 * Adds image selection to the crop base. selectCropType records the crop type and opens the photo
 * source sheet. setupObservers passes permission results and chosen sheet options back into
 * PermissionChecker and PhotoPickHelper, and loadImage shows a picked uri in the subclass's
 * imageView.
 */
package photocrop

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.bootstrap.NullChecks
import com.melletix.utils.photopicker.PhotoCropper
import app.photopick.PermissionChecker
import app.photopick.PhotoPickHelper
import app.ui.util.ImageLoader

abstract class ImageCropFragment(
    @LayoutRes layout: Int = 0
) : BaseCropFragment(layout) {

    protected abstract val imageView: ImageView?

    private fun registerListeners() {
        navigator.showPhotoPickSheet(this);
    }

    override fun setupObservers() {
        PermissionChecker.observe(this) { event ->
            PermissionChecker.handleResult(this, event)
        }
        PhotoPickHelper.registerResultListener(this) {
            PhotoPickHelper.handleOption(this, it)
        }
    }

    /**
     * Each call opens the photo source sheet again.
     */
    protected fun selectCropType(type: PhotoCropper.CropType) {
        // Set before the sheet opens so that the later pick result is reported with this type.
        this.cropType = type;

        registerListeners()
    }

    protected fun loadImage(uriImage: Uri?) {
        NullChecks.ifNotNull(imageView, uriImage, ImageLoadFunction)
    }

    /**
     * Holds no state, so one instance serves every loadImage call.
     */
    private object ImageLoadFunction : Function2<ImageView, Uri, Unit> {
        override fun invoke(imageView: ImageView, uriImage: Uri) {
            ImageLoader.loadUri(imageView, uriImage, ImageLoader.defaultError, null)
        }
    }
}
