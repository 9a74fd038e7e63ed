/*
 * Checks that ResourceText resolves a TextValue argument to its text before formatting it into a
 * string resource.
 */
package text

import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourceTextTest {

    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun argumentThatIsATextValueIsResolvedBeforeFormatting() {
        val text = ResourceText(R.string.amount_view_balance_label, TextValue("12.50 EUR"))

        assertEquals("Balance: 12.50 EUR", text.resolve(resources).toString())
    }
}
