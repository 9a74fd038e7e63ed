/*
 * Bottom sheet that shows a fixed layout of extra information about subscriptions. It inflates
 * that layout through a copy of the inflater themed with R.style.AppTheme, so the views resolve
 * their attributes from that theme.
 */
package subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import com.melletix.R

class SubscriptionInfoSheet : BaseBottomSheet() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val contextWrapper = ContextThemeWrapper(activity, R.style.AppTheme)

        // Cloning the inflater applies the theme only to views created here and leaves the
        // original inflater unchanged.
        val localInflater = inflater.cloneInContext(contextWrapper)
        return localInflater
            .inflate(R.layout.fragment_subscriptions_info_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Allows the user to read extra information about Subscriptions.
         */
        fun newInstance() = SubscriptionInfoSheet()
    }
}
