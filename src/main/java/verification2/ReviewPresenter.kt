/*
 * Presenter whose only action, onConfirm, asks its ReviewView to show the review; create wraps a
 * given view.
 */
package verification2

import app.base.GenericErrorListener
import app.base.Presenter

class ReviewPresenter(ui:ReviewView) : Presenter<ReviewPresenter.ReviewView>(ui) {

	fun onConfirm() {
		ui.showReview()
	}

	interface ReviewView : GenericErrorListener {
		fun showReview()
	}

	companion object {
		fun create(ui:ReviewView) : ReviewPresenter {
			return ReviewPresenter(ui)
		}
	}
}
