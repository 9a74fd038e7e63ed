package imagecrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * Opens the cropper's screen for one image with the given options; the fragment gets the result in
 * onActivityResult under request code 203 (204 is the cropper's error result code).
 */
object ImageCropLauncher {

    private const val REQUEST_CODE = 203

    fun request(source: Uri): Request = Request(source)

    /** The cropper's result carried by the returned intent, or null when there is none. */
    @Suppress("DEPRECATION")
    fun getResult(data: Intent?): CropImage.ActivityResult? =
        data?.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)

    class Request internal constructor(private val source: Uri) {

        private val options = CropImageOptions()

        fun setOutputCompressQuality(quality: Int) = apply { options.outputCompressQuality = quality }

        fun setAspectRatio(x: Int, y: Int) = apply {
            options.aspectRatioX = x
            options.aspectRatioY = y
        }

        fun setFixAspectRatio(fix: Boolean) = apply { options.fixAspectRatio = fix }

        fun setCropShape(shape: CropImageView.CropShape) = apply { options.cropShape = shape }

        fun setRequestedSize(
            width: Int,
            height: Int,
            sizeOptions: CropImageView.RequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE
        ) = apply {
            options.outputRequestWidth = width
            options.outputRequestHeight = height
            options.outputRequestSizeOptions = sizeOptions
        }

        fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { options.guidelines = guidelines }

        fun setAllowRotation(allow: Boolean) = apply { options.allowRotation = allow }

        fun setAutoZoomEnabled(enabled: Boolean) = apply { options.autoZoomEnabled = enabled }

        fun setBorderCornerColor(color: Int) = apply { options.borderCornerColor = color }

        fun setBorderLineColor(color: Int) = apply { options.borderLineColor = color }

        fun setGuidelinesColor(color: Int) = apply { options.guidelinesColor = color }

        fun setBackgroundColor(color: Int) = apply { options.backgroundColor = color }

        fun setOutputCompressFormat(format: Bitmap.CompressFormat) = apply { options.outputCompressFormat = format }

        fun setActivityTitle(title: CharSequence) = apply { options.activityTitle = title }

        fun setActivityMenuIconColor(color: Int) = apply { options.activityMenuIconColor = color }

        fun setOutputUri(uri: Uri) = apply { options.customOutputUri = uri }

        @Suppress("DEPRECATION")
        fun start(activity: Activity, fragment: Fragment) {
            val intent = CropImageContract().createIntent(activity, CropImageContractOptions(source, options))
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
