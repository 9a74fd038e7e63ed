/*
 * Connects a fragment to the photo pick sheet's result and turns the chosen option into a
 * permission request.
 */
package app.photopick

import android.os.Bundle

import app.base.BaseFragment

object PhotoPickHelper {

    fun registerResultListener(fragment: BaseFragment, onResult: (String) -> Unit) {
        // Tied to the fragment's view lifecycle, so delivery stops once the view is destroyed;
        // nothing is registered when the fragment has no activity.
        fragment.activity?.supportFragmentManager?.setFragmentResultListener(
            PhotoPickBottomSheet.BUNDLE_KEY_PHOTO_PICK_RESULT,
            fragment.viewLifecycleOwner
        ) { requestKey: String, result: Bundle ->
            deliverResult(onResult, requestKey, result)
        }
    }

    private fun deliverResult(
        onResult: (String) -> Unit,
        requestKey: String,
        result: Bundle
    ) {
        // A bundle without a string under ARG_RESULT is dropped.
        result.getString(PhotoPickBottomSheet.ARG_RESULT)?.also {
            onResult(it)
        }
    }

    fun handleOption(fragment: BaseFragment, option: String) {
        // ARG_REMOVE_PHOTO_CLICKED and any other value match no branch and do nothing here.
        when (option) {
            PhotoPickBottomSheet.ARG_CAMERA_CLICKED -> {
                PermissionChecker.requestCameraPermission(fragment)
            }
            PhotoPickBottomSheet.ARG_GALLERY_CLICKED -> {
                PermissionChecker.requestGalleryPermission(fragment)
            }
        }
    }
}
