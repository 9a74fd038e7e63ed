/*
 * Shows a bottom sheet with remove, camera and gallery actions and reports the chosen one as a
 * fragment result. Each button puts one of three string constants under ARG_RESULT in a bundle,
 * sets it under BUNDLE_KEY_PHOTO_PICK_RESULT on the parent fragment manager, then dismisses the
 * sheet. PhotoPickHelper registers the listener that receives it.
 */
package app.photopick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper

import app.base.BasePresenterBottomSheet
import app.binding.PhotoActionsBinding
import app.extensions.viewBinding

import com.melletix.R

class PhotoPickBottomSheet : BasePresenterBottomSheet<PhotoPickPresenter>(),
    PhotoPickPresenter.PhotoPickView {

    override var presenter: PhotoPickPresenter = PhotoPickPresenter.create(this)

    private val binding by viewBinding(BindingFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned with AppTheme so the sheet's views take that theme rather than
        // the one the inflater carried.
        val context = ContextThemeWrapper(this.activity, R.style.AppTheme)
        return inflater.cloneInContext(context).inflate(R.layout.fragment_photo_pick_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.remove.setOnClickListener(::onRemoveClicked)
        binding.camera.setOnClickListener(::onCameraClicked)
        binding.gallery.setOnClickListener(::onGalleryClicked)
    }

    private fun onRemoveClicked(view: View) {
        dismissWithResult(ARG_REMOVE_PHOTO_CLICKED)
    }

    private fun onCameraClicked(view: View) {
        dismissWithResult(ARG_CAMERA_CLICKED)
    }

    private fun onGalleryClicked(view: View) {
        dismissWithResult(ARG_GALLERY_CLICKED)
    }

    private fun dismissWithResult(argPhotoClicked: String) {
        val result = Bundle().apply {
            putSerializable(ARG_RESULT, argPhotoClicked)
        }

        // Set before dismissing; only listeners on this same manager get it, and PhotoPickHelper
        // listens on the activity's supportFragmentManager, so the sheet must be shown through
        // that manager.
        parentFragmentManager.setFragmentResult(BUNDLE_KEY_PHOTO_PICK_RESULT, result)

        dismiss()
    }

    companion object SheetCompanion {
        /**
         * Same string as ARG_RESULT: one keys the fragment result, the other the entry inside its
         * bundle.
         */
        const val BUNDLE_KEY_PHOTO_PICK_RESULT = "arg_pick_photo_result"

        const val ARG_REMOVE_PHOTO_CLICKED = "arg_remove_clicked"
        const val ARG_CAMERA_CLICKED = "arg_camera_clicked"
        const val ARG_GALLERY_CLICKED = "arg_gallery_clicked"
        const val ARG_RESULT = "arg_pick_photo_result"
    }

    /**
     * Given to viewBinding to bind the already inflated layout view.
     */
    object BindingFactory : (View) -> PhotoActionsBinding {
        override fun invoke(view: View): PhotoActionsBinding {
            return PhotoActionsBinding.bind(view)
        }
    }
}
