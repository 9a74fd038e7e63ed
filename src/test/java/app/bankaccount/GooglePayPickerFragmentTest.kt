package app.bankaccount

import android.content.Intent
import app.network.adapter.StubBackend
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.AddCardOrGooglePayActivity
import com.melletix.presentation.money.credit_card.AddCardActivity
import com.melletix.presentation.money.credit_card.AddCardFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** cards-banks-7: adding money with Google Pay; where Google Pay is unavailable (here always), the card form opens instead. */
@RunWith(RobolectricTestRunner::class)
class GooglePayPickerFragmentTest {

    @Test
    fun withoutGooglePayTheAddCardFormOpens() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(AddCardOrGooglePayActivity::class.java,
            AddCardOrGooglePayActivity.createIntent(app, Amount(2000, "EUR"))).setup().get()

        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); next = shadowOf(screen).nextStartedActivity; Thread.sleep(20) }
        assertEquals(AddCardActivity::class.java.name, next?.component?.className)
        assertEquals(AddCardFlow.ADD_NEW_CARD, next!!.getSerializableExtra("args.card.flow"))
        assertTrue(screen.supportFragmentManager.fragments.any { it is GooglePayPickerFragment })
    }
}
