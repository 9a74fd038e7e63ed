package zz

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
import com.melletix.presentation.transfer.amount.*
import com.melletix.presentation.transfer.error.*
import com.melletix.presentation.transfer.warning.*
import com.melletix.presentation.mbway.*
import com.melletix.presentation.settings.statements.*
import com.melletix.presentation.multiwallets.*
import com.melletix.presentation.roundup.*
import com.melletix.presentation.settings.auto_add_money.*
import com.melletix.presentation.settings.auto_add_money.how_does_it_work.*
import com.melletix.presentation.scheduledpayment.*
import com.melletix.presentation.subscriptions.*
import com.melletix.presentation.qrcode.*
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    @Test
    fun probe() {
        StubBackend.start(); StubBackend.login("+34600000001")
        val app = RuntimeEnvironment.getApplication()
        val intents: List<Pair<String, () -> Intent>> = listOf(
            "amount" to { AmountSelectorActivity.createIntent(app, "SEND", "+34600000002", "Ben") },
            "deperr" to { DepositErrorScreenActivity.createIntent(app, "ERR_DECLINED", hashMapOf()) },
            "idv" to { IdentityVerificationScreenActivity.createIntent(app, false) },
            "idvo" to { IdentityVerificationOthersActivity.createIntent(app, true) },
            "unsafe" to { UnsafeSendWarningActivity.newIntent(app, "2,50 €") },
            "mbway" to { MbWayConfirmationActivity.newIntent(app) },
            "stmts" to { StatementsActivity.createIntent(app) },
            "wallets" to { WalletListActivity.createIntent(app) },
            "walletinfo" to { WalletInfoActivity.createIntent(app) },
            "roundup" to { RoundUpMainActivity.newIntent(app) },
            "roundtut" to { RoundUpTutorialActivity.newIntent(app) },
            "roundsel" to { RoundUpWalletSelectorActivity.createIntent(app) },
            "dalne" to { DalneTecSettingsActivity.createIntent(app) },
            "how" to { HowDoesItWorkActivity.createIntent(app) },
            "sched" to { ScheduledPaymentListActivity.createIntent(app) },
            "subs" to { SubscriptionsMainActivity.createIntent(app) },
            "myqr" to { QRCodeActivity.createMyQrIntent(app) },
            "scanqr" to { QRCodeActivity.createScanIntent(app) },
            "send" to { TxConfirmationActivity.createIntent(app, "SEND", 250L, "EUR", "+34600000002", null, "pizza", null, eventTransaction = null) },
            "request" to { TxConfirmationActivity.createIntent(app, "REQUEST", 300L, "EUR", "+34600000002", null, "cine", null, eventTransaction = null) },
        )
        for ((name, mk) in intents) {
            try {
                val intent = mk()
                @Suppress("UNCHECKED_CAST")
                val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().visible().get()
                for (i in 0 until 30) { ShadowLooper.idleMainLooper(); Thread.sleep(30) }
                val texts = mutableListOf<String>()
                fun walk(v: View) { if (v is TextView && v.isShown && v.text.isNotEmpty()) texts += "[" + app.resources.getResourceEntryName(v.id.takeIf { it != View.NO_ID } ?: android.R.id.empty) + "]" + v.text; if (v is ViewGroup) for (k in 0 until v.childCount) walk(v.getChildAt(k)) }
                walk(a.window.decorView)
                println("PROBE $name OK finishing=${a.isFinishing} next=${shadowOf(a).nextStartedActivity?.component?.className} texts=$texts")
            } catch (t: Throwable) {
                println("PROBE $name FAIL $t")
                t.stackTrace.take(12).forEach { println("PROBE    at $it") }
                var c = t.cause; while (c != null) { println("PROBE  cause $c"); c.stackTrace.take(6).forEach { println("PROBE    at $it") }; c = c.cause }
            }
        }
    }
}
