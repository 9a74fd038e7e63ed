/*
 * Shows a bottom sheet with camera and file options as soon as it is constructed. The caller then
 * gives each option a callback through setCameraListener and setFileListener, and closes the sheet
 * with dismiss. A tap only runs the matching callback and leaves the sheet open, so closing it is
 * up to the caller.
 */
package app.onboarding.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.resources.MaterialIdRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melletix.R

class ImagePickerSheet(context: AppCompatActivity) {

    private val sheet = BottomSheetDialog(context)
    /**
     * Inflated with no parent, so the view is attached only through setContentView.
     */
    private val sheetView = context.layoutInflater.inflate(R.layout.onboarding_image_picker_sheet, null)

    init {
        sheet.setContentView(sheetView)
        sheet.show()

        // Clear the dialog container's background so the sheet layout's own background shows
        val parentLayout = sheet.findViewById<View>(
            MaterialIdRes.bottomSheetFrame
        ) as FrameLayout
        // The cast throws if that container is missing or is not a FrameLayout.
        parentLayout.background = null
    }

    fun setCameraListener(
        completion: () -> Unit
    ) {
        val viewButton = sheetView.findViewById<LinearLayout>(
            R.id.onboardingSelectCameraButton
        )
        // Each call replaces the button's earlier listener, so only the latest completion runs.
        viewButton.setOnClickListener { onCameraSelected(completion, it) }
    }
    private fun onCameraSelected(completion: () -> Unit, view: View) {
        completion()
    }

    fun dismiss() = this.sheet.dismiss()

    fun setFileListener(
        completion: () -> Unit
    ){
        val viewButton = sheetView.findViewById<LinearLayout>(
            R.id.onboardingFileSelectButton
        )
        // As with the camera option, a tap runs completion without closing the sheet.
        viewButton.setOnClickListener { onFileSelected(completion, it) }
    }
    private fun onFileSelected(completion: () -> Unit, view: View) {
        completion()
    }
}
