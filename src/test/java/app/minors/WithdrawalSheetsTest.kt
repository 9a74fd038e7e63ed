/*
 * Checks two withdrawal bottom sheets by showing each in a themed Robolectric host activity and
 * clicking its buttons. The request sheet needs a logged-in user with a loaded profile, since the
 * form address must carry the user id. The methods sheet needs no backend. Started screens are
 * read from both the host's and the application's shadows, since either may hold them.
 */
package app.minors

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.network.adapter.StubBackend
import app.profile3.ProfileRepository
import app.user.AuthManager
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.bank_account.BankAccountSelectionActivity
import com.melletix.presentation.secure_web.SecureWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URI
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class WithdrawalSheetsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The theme is set on the host before the sheet shows, and idling the main looper lets the
     * fragment's view exist before the test looks it up.
     */
    private fun show(sheet: DialogFragment): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setTheme(R.style.AppTheme)
        sheet.show(host.supportFragmentManager, "sheet")
        ShadowLooper.idleMainLooper()
        return host
    }

    private fun startedScreens(host: AppCompatActivity): List<String> {
        val started = mutableListOf<Intent>()
        // Drains the host first, then the application, stopping when both are empty; only
        // component class names are kept, so intents without a component are dropped.
        while (true) started += (shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break)
        return started.mapNotNull { it.component?.className }
    }

    /** A minor asks to withdraw the balance: the request form opens in the secure web view, its address carrying the user and the device. */
    @Test
    fun withdrawalRequestOpensTheForm() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        ProfileRepository.create().remoteProfile().blockingGet() // the user's id is known once the profile is
        val sheet = RequestWithdrawalSheet()
        val host = show(sheet)
        sheet.requireView().findViewById<android.view.View>(R.id.request_withdrawal).performClick()
        // The form may be started from the activity or the application context, so both are
        // checked.
        val form = shadowOf(host).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(SecureWebActivity::class.java.name, form.component?.className)
        // The web view info comes from the arg.webview extra, and its url is parsed as a URI.
        val address = URI((form.getSerializableExtra("arg.webview") as WebViewInfo).url!!)
        val userId = AuthManager.create().id()
        // The address must be https with a host, and must contain the non-empty user id and the
        // word android.
        assertTrue(address.toString(), address.scheme == "https" && address.host != null && userId.isNotEmpty() &&
            userId in address.toString() && "android" in address.toString())
    }

    /** The two withdrawal methods lead to different places: a transfer to a contact, a withdrawal to the bank accounts. */
    @Test
    fun eachMethodOpensItsOwnFlow() {
        val sheet = WithdrawalMethodsSheet.create()
        val host = show(sheet)
        sheet.requireView().run { assertShowsWords(findViewById(R.id.section), findViewById(R.id.transfer), findViewById(R.id.withdraw)) }
        sheet.requireView().findViewById<android.view.View>(R.id.withdraw).performClick()
        // Each click's screens are drained right after it, so the transfer check below sees only
        // what the transfer button opened.
        val withdraw = startedScreens(host)
        assertTrue(withdraw.toString(), withdraw.contains(BankAccountSelectionActivity::class.java.name))

        sheet.requireView().findViewById<android.view.View>(R.id.transfer).performClick()
        val transfer = startedScreens(host)
        // The transfer flow reaches a contact selector, matched by name suffix, and must not reach
        // bank account selection.
        assertTrue(transfer.toString(), transfer.any { it.endsWith("ContactSelectorActivity") } && !transfer.contains(BankAccountSelectionActivity::class.java.name))
    }
}
