package app.payments.settle

import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.groups5.GroupRepository
import app.rx.addTo
import com.melletix.data.model.groups.PaymentDetailResponse
import com.melletix.data.model.groups.PaymentResponse

class PaymentDetailPresenter(override val ui: View2, private val dataStore: GroupRepository) : BasePresenter<PaymentDetailPresenter.View2>(ui) {

    interface View2 : BasePresenter.BaseView {
        fun showDate(date: Long)

        fun showAmount(amount: Int, currency: String)

        fun showImages(payerImageUrl: String, groupImageUrl: String)

        fun showPayerName(name: String)

        fun showError(error: Throwable)

        fun showPaymentDetails(paymentDetails: List<PaymentDetailResponse>)

        fun showLoading()

        fun hideLoading()
    }

    fun getPaymentDetails(groupId: String, paymentId: String) {
        // observeOnMain comes before the callbacks that touch ui, so results and errors reach the
        // view on the main thread. The subscription is added to disposables so it can be released
        // along with the presenter.
        dataStore.getPaymentDetails(groupId, paymentId)
                .observeOnMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ paymentResponse -> showPaymentResponse(paymentResponse) }, { error -> ui.showError(error) })
                .addTo(disposables)
    }

    /**
     * All fields come from one response, so date, payer, amount, images and rows always describe
     * the same payment.
     */
    private fun showPaymentResponse(paymentResponse: PaymentResponse) {
        ui.showDate(paymentResponse.createdAt)
        ui.showPayerName(paymentResponse.payerMember.name)
        ui.showAmount(paymentResponse.amount, paymentResponse.currency)
        ui.showImages(paymentResponse.payerMember.pictureThumbnailUrl, paymentResponse.groupImageURL)
        ui.showPaymentDetails(paymentResponse.paymentDetails)
    }

    /**
     * Uses the shared GroupRepository instance rather than building a new one per screen.
     */
    companion object Factory { fun create(ui: View2): PaymentDetailPresenter = PaymentDetailPresenter(ui, GroupRepository.create()) }
}
