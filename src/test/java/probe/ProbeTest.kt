package probe

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    @Test
    fun probe() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val only = System.getProperty("only")
        for (name in listOf("com.melletix.presentation.bank_account.AddBankAccountActivity","com.melletix.presentation.bank_account.AddCardOrGooglePayActivity","com.melletix.presentation.bank_account.BankAccountDetailActivity","com.melletix.presentation.bank_account.BankAccountSelectionActivity","com.melletix.presentation.credit_card.CardDetailActivity","com.melletix.presentation.galvoria.atm.GalvoRiaAtmInfoActivity","com.melletix.presentation.galvoria.block.GalvoRiaDebtBlockActivity","com.melletix.presentation.galvoria.delete.GalvoRiaDeleteActivity","com.melletix.presentation.galvoria.detail.redesign.GalvoRiaOptionsActivity","com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsActivity","com.melletix.presentation.galvoria.error.GalvoRiaErrorActivity","com.melletix.presentation.galvoria.info.GalvoRiaInfoActivity","com.melletix.presentation.galvoria.order.intro.GalvoRiaGooglePayTutorialActivity","com.melletix.presentation.galvoria.order.intro.GalvoRiaOrderErrorActivity","com.melletix.presentation.galvoria.order.intro.GalvoRiaOrderFeeActivity","com.melletix.presentation.galvoria.order.intro.GalvoRiaPasscodeTutorialActivity","com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialActivity","com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity","com.melletix.presentation.galvoria.pin.GalvoRiaPinTutorialActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaActivatePlasticActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaOrderDetailsActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaOrderFormActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaPhysicalTutorialActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaRememberPinActivity","com.melletix.presentation.galvoria.plastic.GalvoRiaShippingDetailsActivity","com.melletix.presentation.galvoria.router.GalvoRiaRouterActivity","com.melletix.presentation.galvoria.status.GalvoRiaStatusActivity","com.melletix.presentation.galvoria.tx.GalvoRiaConfirmTxActivity","com.melletix.presentation.galvoria.tx.GalvoRiaExpiredTxActivity","com.melletix.presentation.galvoria.tx.GalvoRiaRejectTxActivity","com.melletix.presentation.galvoria.tx.GalvoRiaRouterTxActivity","com.melletix.presentation.money.CardAndBankAccountsActivity","com.melletix.presentation.money.credit_card.AddCardActivity","com.melletix.presentation.money.credit_card.AdyenRedirectionActivity","com.melletix.presentation.money.credit_card.CardCameraAccessActivity","com.melletix.presentation.money.credit_card.blinkcard.CustomReadCardActivity")) {
            if (only != null && !name.contains(only)) continue
            println("=== $name")
            try {
                @Suppress("UNCHECKED_CAST")
                val a = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent().setClassName(app, name)).setup().visible().get()
                for (i in 0 until 20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
                fun walk(v: View) { if (!v.isShown) return; if (v is TextView && v.text.isNotEmpty()) println("  [${v.javaClass.simpleName}] ${v.text}"); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
                walk(a.window.decorView)
                println("  next: " + (shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity) + " finishing=" + a.isFinishing)
            } catch (t: Throwable) {
                var c: Throwable? = t
                while (c != null) { println("  EXC $c"); c.stackTrace.take(6).forEach { println("     at $it") }; c = c.cause }
            }
        }
    }
}
