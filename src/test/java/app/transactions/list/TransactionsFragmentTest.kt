package app.transactions.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.container.MainActivity
import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TransactionsFragmentTest {

    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /** money-18: the transactions page of the activity tab lists my payments from the server; a row opens its detail. */
    @Test
    fun historyListsMyPaymentAndOpensIt() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val id = TransactionService.create()
            .performTransaction(TransactionRequest(to = "+34600000002", amount = 250L, asset = "EUR", message = "pizza"), "1234", null)
            .blockingGet().newTxs!![0].id
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), "activities_tab_transactions")).setup().visible().get()
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && "pizza" in it.text.toString() } }
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (row() != null) break; Thread.sleep(25) }
        var cell: View = row()!!
        while (cell.parent !is RecyclerView) cell = cell.parent as View
        cell.performClick()

        // opened over the home screen on its tab (a back stack of two)
        val detail = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == TransactionDetailActivity::class.java.name }
        assertEquals(id, detail.getParcelableExtra<Transaction>("arg.transaction")!!.id)
    }
}
