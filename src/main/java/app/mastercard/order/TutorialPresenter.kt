/*
 * Routes the tutorial screen's primary and secondary clicks straight to the matching view actions;
 * the presenter holds no state of its own.
 */
package app.mastercard.order

import app.base.Presenter
import app.base.Presenter.ViewHost

class TutorialPresenter(
    ui: TutorialView
) : Presenter<TutorialPresenter.TutorialView>(ui) {

    fun onPrimaryClick() {
        ui.showPrimaryAction()
    }

    fun onSecondaryClick() {
        ui.showSecondaryAction()
    }

    interface TutorialView : ViewHost {

        fun showPrimaryAction()

        fun showSecondaryAction()
    }

    companion object TutorialPresenterFactory {

        fun create(ui: TutorialView): TutorialPresenter {
            return TutorialPresenter(ui)
        }
    }
}
