/*
 * Tests WalletDetailActivity and its WalletDetailFragment against the stub backend. Wallets and
 * payments are created through the repository and TransactionService, then the screen is built
 * with Robolectric and driven by clicks, scrolls and idling the main looper. Started activities
 * are drained from the application shadow and matched by class name and by the wallet extra. One
 * test pages through 32 payments to see a reloaded row take the server's current visibility.
 * Another recreates the activity and expects the options sheet to come back still bound to its
 * wallet.
 */
package com.melletix.presentation.multiwallets

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.transaction3.TransactionService
import app.wallet.options.TransactionItem
import app.wallet.options.WalletListAdapter
import app.wallet.options.WalletOptionsSheet
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.PrivacyModificationRequest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletDetailFragmentTest {

    /** A wallet's detail draws its close and settings icons: settings opens the wallet's settings, close closes the detail. */
    @Test
    fun closeAndSettingsIconsWork() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        // The id is assigned by the server, so the new wallet is found again by its alias in the
        // next call.
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = "\u2708", roundUp = null)).blockingGet()
        val trip = repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }
        val app = RuntimeEnvironment.getApplication()
        // visible() attaches the window, which assertSeenOnScreen needs in order to judge what is
        // really drawn.
        val activity = Robolectric.buildActivity(WalletDetailActivity::class.java, WalletDetailActivity.newIntent(app, trip)).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val close = activity.findViewById<View>(R.id.close)
        val settings = activity.findViewById<View>(R.id.settings)
        assertSeenOnScreen(close, settings)

        settings.performClick()
        ShadowLooper.idleMainLooper()
        // Drains every queued start, since one tap may start more than one activity; the check
        // below needs any of them to match.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(), started.any {
            // The wallet travels as a serializable extra and is compared with equals against the
            // one the screen opened with.
            it.component?.className == WalletSettingsActivity::class.java.name && it.getSerializableExtra("arg.wallet_info") == trip })

        close.performClick()
        assertTrue(activity.isFinishing)
    }

    /** A payment made public while the main wallet is open shows as public when its row comes in again with the next page
     *  (a payment made since having pushed it there), as the server now has it. */
    @Test
    fun paymentMadePublicShowsAsPublicWhenItsRowComesAgain() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val service = TransactionService.create()
        // Each payment sends 1 to a second number with its own message and returns the id of the
        // first new transaction in the answer.
        fun pay(n: Int) = service.performTransaction(TransactionRequest(to = "+34600000002", amount = 1L, asset = "EUR", message = "coffee $n"), "1234", null)
            .blockingGet().newTxs!![0].id
        // 31 payments with a 30-row page: paid[30] down to paid[1] fill the first page, and
        // paid[0] is left for the next one.
        val paid = (1..31).map(::pay)
        // main-u1 is the main wallet of the logged-in user u1 on the stub server.
        val main = app.wallet2.WalletRepository.create().getWallets().blockingGet().wallets.first { it.id == "main-u1" }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WalletDetailActivity::class.java, WalletDetailActivity.newIntent(app, main)).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.transactions_list)
        val adapter = list.adapter as WalletListAdapter
        // Gives -1 while the row is not in the adapter's dataset, which is why the waits test for
        // >= 0.
        fun position(id: String) = adapter.dataset.indexOfFirst { it is TransactionItem && it.transaction.id == id }
        // the first page holds the 30 newest: the second payment is its last row
        waitFor("the first page") { position(paid[1]) >= 0 }

        // Changes visibility on the server only; the row already on screen is not updated by this
        // call.
        service.changeVisibility(paid[1], PrivacyModificationRequest("PUBLIC")).blockingGet()
        // A newer payment shifts the pages by one. With 32 payments the first 30 are pay 32 and
        // paid[30] to paid[2], so paid[1] and paid[0] both come with the next page.
        pay(32)
        // Scrolling to the last row is what makes the list ask for the next page.
        list.scrollToPosition(adapter.itemCount - 1)
        waitFor("the next page") { position(paid[0]) >= 0 }
        waitFor("the payment shown as public") {
            // Scrolls to the row on every poll, since a view holder exists only while its row is
            // laid out; a null holder keeps the wait going.
            list.scrollToPosition(position(paid[1]))
            list.findViewHolderForAdapterPosition(position(paid[1]))?.itemView?.findViewById<View>(R.id.public_wall_icon)?.isShown == true
        }
    }

    /** The more-actions sheet comes back when the wallet's detail is re-created, and its add money still opens for that wallet. */
    @Test
    fun moreActionsSheetSurvivesRecreation() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = app.wallet2.WalletRepository.create()
        repository.createWallet(WalletCreationRequest(alias = "Viaje", currency = "EUR", emoji = "\u2708", roundUp = null)).blockingGet()
        val trip = repository.getWallets().blockingGet().wallets.first { it.alias == "Viaje" }
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WalletDetailActivity::class.java, WalletDetailActivity.newIntent(app, trip)).setup().visible()
        ShadowLooper.idleMainLooper()
        val detail = controller.get().supportFragmentManager.findFragmentById(R.id.fragment) as WalletDetailFragment
        // Opens the sheet through the presenter instead of a tap on the screen.
        detail.presenter.onMoreActionsClick()
        ShadowLooper.idleMainLooper()

        // Destroys and rebuilds the activity as a configuration change would; the sheet must be
        // restored by the fragment manager under its tag.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // Looked up in the new activity's fragment manager by the class's simple name; the cast
        // throws if the sheet was not restored.
        val sheet = controller.get().supportFragmentManager.findFragmentByTag(WalletOptionsSheet::class.java.simpleName) as WalletOptionsSheet
        // Empties the queue so that the check below sees only what the add-money tap starts.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        sheet.requireView().findViewById<View>(R.id.addMoneyOption).performClick()
        ShadowLooper.idleMainLooper()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.map { it.component?.className }.toString(), started.any {
            it.component?.className == WalletSelectorActivity::class.java.name && it.getSerializableExtra(WalletSelectorFragment.ARG_ORIGIN_WALLET) == trip })
    }
}
