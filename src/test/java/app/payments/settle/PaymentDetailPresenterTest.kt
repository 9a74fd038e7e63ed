/*
 * Checks PaymentDetailPresenter through a RecordingView. TestGroups.paidDebt sets up a group with
 * a settled debt, and each call the presenter makes to the view is awaited by method name and
 * compared by its arguments.
 */
package app.payments.settle

import app.base.RecordingView
import app.groups5.TestGroups
import com.melletix.data.model.groups.PaymentDetailResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentDetailPresenterTest {

    /** A debt marked as paid shows as a payment of Ben's, settling his debt to Ana. */
    @Test
    fun paymentShowsPayerAmountAndWhomItSettles() {
        val (tripId, payment) = TestGroups.paidDebt()
        val v = RecordingView(PaymentDetailPresenter.View2::class.java)

        PaymentDetailPresenter.create(v.view).getPaymentDetails(tripId, payment.id)
        // await returns the arguments of the named call, here the amount 1500 and its currency.
        assertEquals(listOf(1500, "EUR"), v.await("showAmount"))
        assertEquals("Ben Ruiz", v.await("showPayerName")[0])
        val detail = (v.await("showPaymentDetails")[0] as List<*>).single() as PaymentDetailResponse
        assertEquals("Ana Lopez" to 1500L, detail.creditorMember.name to detail.amount)
    }
}
