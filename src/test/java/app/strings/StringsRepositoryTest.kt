/*
 * Checks that strings the stub server publishes for the device's language take the place of
 * packaged resource strings, as read through the resources wrapper from ResourceLocalizer. Each
 * StringsRepository run is blocked on before the lookup. A second publication must then win over
 * the first download.
 */
package app.strings

import app.localization.EventBus
import app.network.adapter.StubBackend
import com.melletix.R
import localization.ResourceLocalizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StringsRepositoryTest {

    /**
     * Builds a one-entry Android strings resource XML. The title goes into it unescaped, so
     * callers pass plain text.
     */
    private fun strings(title: String) =
        """<?xml version="1.0" encoding="utf-8"?><resources><string name="views_app_unavailable_title">$title</string></resources>"""

    /** Strings published on the server replace the packaged ones; newer ones replace the cached download. */
    @Test
    fun publishedStringsAreDownloadedAndShownInPlaceOfThePackagedOnes() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubBackend.start()
        val language = app.resources.configuration.locales[0].language
        val resources = ResourceLocalizer.wrapResources(app, app.resources)

        try {
        server.publishStrings(language, strings("Back soon"))
        StringsRepository.create().replaceString().blockingAwait()
        assertEquals("Back soon", resources.getString(R.string.views_app_unavailable_title))

        server.publishStrings(language, strings("Back very soon"))
        StringsRepository.create().replaceString().blockingAwait()
        assertEquals("Back very soon", resources.getString(R.string.views_app_unavailable_title))
        } finally {
            // Puts an empty string map for the locale inside finally, so the downloaded override
            // is emptied even when an assertion fails.
            EventBus.putStrings(app.resources.configuration.locales[0], emptyMap())
        }
    }
}
