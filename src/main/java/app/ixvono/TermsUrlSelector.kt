/*
 * Extracts the terms URL and must run after TermsUrlNotBlank, or the non-null assertion throws on
 * a null URL.
 */
package app.ixvono

import com.melletix.data.model.settings.Constants

internal object TermsUrlSelector : (Constants) -> String {
    override fun invoke(constants: Constants): String {
        return constants.mcVerseCardtermsWebview!!
    }
}
