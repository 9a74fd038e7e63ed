/*
 * Predicate that passes constants only when the terms webview URL is non-null and not blank.
 */
package app.ixvono

import com.melletix.data.model.settings.Constants

internal object TermsUrlNotBlank : (Constants) -> Boolean {
    override fun invoke(constants: Constants): Boolean {
        return constants.mcVerseCardtermsWebview?.isNotBlank() == true
    }
}
