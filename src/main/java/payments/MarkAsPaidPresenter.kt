package payments

import app.base.Presenter
import com.melletix.data.model.groups.GroupPayment

class MarkAsPaidPresenter(ui: MarkAsPaidView) : Presenter<MarkAsPaidPresenter.MarkAsPaidView>(ui) {

    override val ui: MarkAsPaidView = ui


    /**
     * Pushes one payment to the view. Thumbnails and names go in the same order: the paying member
     * first, then the destination member.
     */
    fun showPaymentDetails(markAsPaidDetails: GroupPayment) {
        with(markAsPaidDetails) {
            ui.showThumbnails(member.thumbnailUrl, destinationMember.thumbnailUrl)
            ui.showCreatedAt(createdAt)
            ui.showNames(member.name, destinationMember.name)
            ui.showAmount(amount, currency)
        }
    }

    interface MarkAsPaidView : Presenter.ViewHost {

        fun showThumbnails(userUrl: String, destinationUrl: String)
        fun showCreatedAt(createdAt: Long)
        fun showNames(userName: String, destinationName: String)
        fun showAmount(amount: Long, currency: String)
    }
    companion object {
        fun create(ui: MarkAsPaidView): MarkAsPaidPresenter {
            return MarkAsPaidPresenter(ui)
        }
    }
}
