/*
 * A static bottom sheet that shows a fixed verification explanation layout, inflated through an
 * inflater cloned with AppTheme.
 */
package verify.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import com.melletix.R

class WhyVerifyBottomSheet : BaseBottomSheet() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.AppTheme)
        )
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return themedInflater.inflate(R.layout.fragment_why_verify_bottom_sheet, container, false)
    }

    companion object {
        fun newInstance() = WhyVerifyBottomSheet()
    }
}
