/*
 * Stores one string in EventBus under the locale CountryResolver gives the test application,
 * starts AppUnavailableActivity through Robolectric, then walks the whole view tree from the decor
 * view and asserts that some TextView shows that string.
 */
package viewtransform

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bootstrap.CountryResolver
import app.localization.EventBus
import com.melletix.presentation.error.AppUnavailableActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Text attributes of an inflated layout are bound again at inflation, so strings fetched at run time show. */
@RunWith(RobolectricTestRunner::class)
class ViewInflaterInterceptorTest {

    @Test
    fun inflatedLayoutShowsTheStringsDownloadedAtRunTime() {
        val locale = CountryResolver.getLocale(RuntimeEnvironment.getApplication())
        EventBus.putStrings(locale, mapOf("views_app_unavailable_title" to "Back in a moment"))
        try {
            val activity = Robolectric.buildActivity(AppUnavailableActivity::class.java).setup().get()

            val texts = mutableListOf<String>()
            fun walk(v: View) {
                if (v is TextView) texts += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            // The message lists every text found, so a failure shows what was bound instead.
            assertTrue("$texts", "Back in a moment" in texts)
        } finally {
            // Emptying the locale's strings in finally, even after a failed assertion, keeps the
            // stored text from reaching later tests.
            EventBus.putStrings(locale, emptyMap())
        }
    }
}
