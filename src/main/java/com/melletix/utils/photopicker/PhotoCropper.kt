/*
 * Configures and launches an image crop screen through ImageCropLauncher, and turns its returned
 * result into success or error callbacks. Both functions are extensions on BaseFragment. startCrop
 * chooses aspect ratio, shape, size and JPEG quality from the CropType, applies shared styling,
 * and writes the output to destinationUri. The hosting fragment is expected to pass its activity
 * result into handleCropResult afterwards.
 */
package com.melletix.utils.photopicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import com.canhub.cropper.CropImageView
import com.melletix.R
import com.melletix.utils.Logger
import com.melletix.utils.ViewUtils
import imagecrop.ImageCropLauncher

object PhotoCropper {
    enum class CropType {
        UNKNOWN,
        TYPE_AVATAR,
        TYPE_EVENT_COVER,
        TYPE_GROUP;

        companion object {
            /**
             * Maps an ordinal back to its constant: 0 gives UNKNOWN, 2 gives TYPE_EVENT_COVER, and
             * any value outside 0..3 throws an index exception.
             */
            fun resolve(value: Int): CropType = values()[value]
        }
    }

    fun BaseFragment.handleCropResult(requestCode: Int, resultCode: Int, data: Intent?,
        onSuccess: (resultUri: Uri) -> Unit,
        onError: () -> Unit) {
        // 203: crop activity request code, 204: crop activity error result code
        if (resultCode == Activity.RESULT_OK && requestCode == 203) {
            val uri = ImageCropLauncher.getResult(data)?.uriContent
            // An OK result that carries no readable content URI is still reported as an error.
            if (uri != null) {
                onSuccess(uri)
            } else {
                onError()
            }
        } else if (resultCode == 204) {
            onError()
        }
    }

    fun BaseFragment.startCrop(resultUri: Uri?, destinationUri: Uri, cropType: CropType) {
        Logger.d("CACHE", "destination: ${destinationUri.path}")
        // With no separate source, the destination is used as the image to crop, and the output is
        // also written there.
        val crop = ImageCropLauncher.request(resultUri ?: destinationUri)
        val accentColor = ViewUtils.getThemeColor(baseActivity, R.attr.colorAccent)
        val selectedColor = ContextCompat.getColor(baseActivity, R.color.selected)

        when (cropType) {
            CropType.TYPE_AVATAR,
            CropType.TYPE_GROUP -> {
                crop.setOutputCompressQuality(50)
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setRequestedSize(512, 512)
            }

            // 1000x600 keeps the same 5:3 ratio as the fixed crop frame.
            CropType.TYPE_EVENT_COVER -> {
                crop.setOutputCompressQuality(80)
                    .setAspectRatio(5, 3)
                    .setFixAspectRatio(true)
                    .setRequestedSize(1000, 600)
            }

            else -> {
                // Reached by UNKNOWN: the aspect ratio is free and the output is scaled to fit
                // within 2000x2000.
                crop.setOutputCompressQuality(90)
                    .setRequestedSize(2000, 2000,
                        CropImageView.RequestSizeOptions.RESIZE_FIT)
                    .setFixAspectRatio(false)
            }
        }

        crop.setGuidelines(CropImageView.Guidelines.ON_TOUCH)
            .setAllowRotation(true)
            .setAutoZoomEnabled(true)
            .setBorderCornerColor(accentColor)
            .setBorderLineColor(accentColor)
            .setGuidelinesColor(selectedColor)
            .setBackgroundColor(selectedColor)
            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
            .setActivityTitle(getString(R.string.settings_title_crop))
            .setActivityMenuIconColor(accentColor)
            .setOutputUri(destinationUri)
        crop.start(baseActivity, this)
    }
}
