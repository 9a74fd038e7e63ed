/*
 * Tests the transaction detail screen against StubBackend. Each test starts the stub, logs in,
 * creates a payment or withdrawals through the services, and opens TransactionDetailActivity by
 * the new transaction's id. It then waits on the main looper until the loaded data appears. The
 * texts helper collects the visible strings, both to detect that loading is done and to make
 * assertions. The PrintSpooler shadow keeps the print jobs it receives, so the receipt test can
 * render the PDF itself.
 */
package com.melletix.presentation.home.tab.transactions.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import app.privacy.PrivacyBottomSheet
import android.app.Activity
import android.content.Intent
import app.transactions2.TransactionRepository
import com.melletix.R
import com.melletix.assertSeenOnScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import app.bankaccount2.BankAccountService
import com.melletix.data.model.bank_accounts.BankAccountRequest
import com.melletix.presentation.event.EventsTestKit
import com.melletix.scrollIntoSight
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class TransactionDetailFragmentTest {

    /**
     * Walks the view tree depth first, taking a TextView's text before its children's; isShown
     * leaves out views that are hidden or sit under a hidden ancestor.
     */
    private fun texts(v: View): List<String> =
        (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    private fun openDetail(): TransactionDetailActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        // Amounts are in cents: 250 is €2.50, which takes a balance of €100.00 down to €97.50.
        val id = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        val intent = TransactionDetailActivity.createIdIntent(RuntimeEnvironment.getApplication(), id)
        val activity = Robolectric.buildActivity(TransactionDetailActivity::class.java, intent).setup().visible().get()
        // Polls up to 200 times, about 5 s of sleep in all, until some shown text contains the
        // message; a timeout does not fail here, so the caller's assertions report it.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (texts(activity.window.decorView).any { "pizza" in it }) break; Thread.sleep(25) }
        return activity
    }

    /** The detail of a payment, opened by its id, shows what the server holds for it: the balance went from 100.00 to 97.50. */
    @Test
    fun detailShowsThePayment() {
        val activity = openDetail()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { "pizza" in it })
        assertTrue(shown.toString(), shown.any { "Ben" in it })
        // A single text must hold both balances, with €100.00 before €97.50.
        assertTrue(shown.toString(), shown.any { "€100.00" in it && "€97.50" in it && it.indexOf("€100.00") < it.indexOf("€97.50") })
    }

    /** The toolbar's back button shows its icon at the 24dp of the toolbar's icons (it was 1x1 px). */
    @Test
    fun backButtonShowsItsIcon() {
        val back = openDetail().findViewById<View>(R.id.menu_button)
        assertSeenOnScreen(back)
        // Converts 24dp to pixels: at a density of 2.0 (xhdpi) this is 48 px.
        val dp24 = (24 * back.resources.displayMetrics.density).toInt()
        assertTrue("${back.width}x${back.height} px", back.width >= dp24 && back.height >= dp24)
    }

    /** On a 720x1280 screen the detail's id row shows its Copy link; a tap copies the payment's id. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun idRowCopiesTheId() {
        val activity = openDetail()
        // The id row contains its own actionText view, and that view is the Copy link.
        val link = activity.findViewById<View>(R.id.text_id).findViewById<TextView>(R.id.actionText)
        link.scrollIntoSight()
        assertSeenOnScreen(link)
        assertEquals(activity.getString(R.string.action_copy), link.text.toString())
        link.performClick()
        // The expected id is read back from the extra on the intent that opened the activity.
        val id = activity.intent.getStringExtra("arg.transaction.id")
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        // If nothing was copied the safe calls yield null, and the comparison fails.
        assertEquals(id, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    /** Changing the privacy: the sheet hands the choice to the detail under the code it reads (10139). */
    @Test
    fun privacySheetAnswersTheDetail() {
        val activity = openDetail()
        // first throws if no detail fragment is attached.
        val detail = activity.supportFragmentManager.fragments.first { it is TransactionDetailFragment } as TransactionDetailFragment
        detail.onPrivacyClicked()
        // Runs the fragment transaction so the sheet is attached before it is looked up.
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.fragments.first { it is PrivacyBottomSheet }
        // Comparing the two pairs checks the target fragment and the request code in one
        // assertion; the suppression covers the deprecated target API.
        @Suppress("DEPRECATION")
        assertEquals(detail to 10139, sheet.targetFragment to sheet.targetRequestCode)
    }

    /** The sender makes a past payment public from its detail; its receipt downloads as a PDF. */
    @Test
    fun privacyChangesAndReceiptDownloads() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val id = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        val activity = Robolectric.buildActivity(TransactionDetailActivity::class.java,
            TransactionDetailActivity.createIdIntent(RuntimeEnvironment.getApplication(), id)).setup().visible().get()
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (texts(activity.window.decorView).any { "pizza" in it }) break; Thread.sleep(25) }
        val fragment = activity.supportFragmentManager.fragments.first { it is TransactionDetailFragment }
        // Hands the fragment the sheet's answer directly: request code 10139, RESULT_OK, and
        // PUBLIC under the extra key arg_visibility.
        fragment.onActivityResult(10139, Activity.RESULT_OK, Intent().putExtra("arg_visibility", "PUBLIC"))
        var privacy: String? = null
        // The change reaches the server asynchronously, so the test polls the transaction until
        // its privacy reads PUBLIC, up to 200 tries.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            privacy = TransactionService.create().getTransaction(id).blockingGet().privacy
            if (privacy == "PUBLIC") break
            Thread.sleep(25)
        }
        assertEquals("PUBLIC", privacy)
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF decodes without
        // loss; %PDF is the file's header.
        val pdf = TransactionRepository.create().openReceipt(id).blockingGet().readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.take(20), pdf.startsWith("%PDF") && id in pdf)
    }

    /** The platform's print spooler, which Robolectric lacks: it keeps each job it is handed. */
    @Implements(PrintManager::class)
    class PrintSpooler {
        /**
         * Returns no job and records the job's name and adapter, so the test can drive the
         * rendering itself.
         */
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? = null.also { jobs += name to adapter }

        /**
         * The list is shared through the companion object, so the test clears it before use.
         */
        companion object { val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>() }
    }

    /** On a 720x1280 screen the detail of the second of two withdrawals shows its receipt row with its words; a tap on its
     *  link downloads the receipt, a PDF naming the withdrawal, and hands it to the print framework. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PrintSpooler::class])
    fun withdrawalReceiptDownloads() {
        PrintSpooler.jobs.clear()
        StubBackend.start()
        StubBackend.login("+34600000001")
        BankAccountService.create().addBankAccount(BankAccountRequest(0, "ES91 2100 0418 4502 0005 1332", 0, "Ana Lopez", "EUR")).blockingGet()
        // Makes two withdrawals of 1000 and 2000; ids[1] belongs to the second one, and that is
        // the one the detail opens.
        val ids = listOf(1000L, 2000L).map { TransactionService.create().withdraw(TransactionRequest(amount = it, asset = "EUR"), "1234", null).blockingGet().newTxs!![0].id }
        val activity = Robolectric.buildActivity(TransactionDetailActivity::class.java,
            TransactionDetailActivity.createIdIntent(RuntimeEnvironment.getApplication(), ids[1])).setup().visible().get()
        val row = activity.findViewById<View>(R.id.row_withdrawal_receipt)
        // Waits until the receipt row is shown instead of polling for a text.
        EventsTestKit.await(10000) { row.isShown }
        val link = row.findViewById<TextView>(R.id.actionText)
        link.scrollIntoSight()
        assertSeenOnScreen(row.findViewById(R.id.text), link)
        assertTrue(texts(row).toString(), link.text.isNotBlank() && row.findViewById<TextView>(R.id.text).text.isNotBlank())
        link.performClick()
        EventsTestKit.await(10000) { PrintSpooler.jobs.isNotEmpty() }
        // single fails if the click produced more than one print job.
        val (name, adapter) = PrintSpooler.jobs.single()
        val file = java.io.File.createTempFile("receipt", ".pdf")
        // Drives the adapter as the print framework would: onStart, then onWrite for all pages
        // into a temporary file; use closes the descriptor afterwards.
        adapter.onStart()
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE).use { adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, CancellationSignal(), null) }
        val pdf = file.readText(Charsets.ISO_8859_1)
        // Checks that the job name ends in .pdf and that the file starts with the PDF header and
        // contains the second withdrawal's id.
        assertTrue("$name: ${pdf.take(20)}", name.endsWith(".pdf") && pdf.startsWith("%PDF") && ids[1] in pdf)
    }
}
