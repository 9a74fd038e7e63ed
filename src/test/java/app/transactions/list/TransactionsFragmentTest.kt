package app.transactions.list

import adapter.delegate.DelegatingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.cells.TransactionDelegate
import com.melletix.R
import androidx.fragment.app.FragmentManager
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TransactionsFragmentTest {

    private fun FragmentManager.transactions(): TransactionsFragment? =
        fragments.firstNotNullOfOrNull { it as? TransactionsFragment ?: it.childFragmentManager.transactions() }

    /** money-18: home opened on the activities tab's transactions page lists the payments the server holds. */
    @Test
    fun historyListsThePayments() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val id = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        val intent = MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        var rows = emptyList<String>()
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val list = activity.supportFragmentManager.transactions()?.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter as? DelegatingAdapter
            rows = list?.let { a -> (0 until a.itemCount).mapNotNull { (a.getItem(it) as? TransactionDelegate.Model)?.transaction?.id } } ?: emptyList()
            if (id in rows) break
            Thread.sleep(100)
        }
        assertTrue(rows.toString(), id in rows)
    }
}
