/*
 * Builds the SecureWebActivity intent from the fragment's context and starts it from the fragment,
 * so the answer returns to that fragment's onActivityResult with the given request code.
 */
package app.secureweb

import androidx.fragment.app.Fragment
import app.navigation.AppNavigator
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.CookieSettings
import com.melletix.presentation.secure_web.SecureWebActivity

/**
 * Opens the secure web page (3-DS, links) for the fragment's result.
 */
class WebDelegate(
    private val navigator: AppNavigator,
    private val fragment: Fragment
) {
    fun launch(
        webViewInfo: WebViewInfo,
        title: String,
        requestCode: Int,
        cookieSettings: CookieSettings?,
        is3DSChallenge: Boolean
    ) {
        // requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(
            SecureWebActivity.createIntent(fragment.requireContext(), title, webViewInfo, cookieSettings, is3DSChallenge),
            requestCode
        )
    }
}
