/*
 * Runs the two actions of a confirmation screen. Subclasses supply a primary Maybe and may supply
 * a secondary one. Each click handler shows loading on its button, observes the result on the main
 * thread and reports it to the view. A primary value shows a fixed success screen, and a secondary
 * value calls onSecondaryActionDone. Errors go to the view's manageGenericError, and each
 * subscription is added to disposables.
 */
package app.confirmation

import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.R
import app.extensions.observeOnMain
import app.extensions.subscribeWithAction
import io.reactivex.Maybe
import app.rx.addTo
import success.SuccessOperationConfig
import text.ResourceText

abstract class ConfirmationPresenter<V: ConfirmationPresenter.ConfirmationView>(ui: V) : BasePresenter<V>(ui) {

    interface ConfirmationView : BasePresenter.BaseView, GenericErrorListener {

        fun showPrimaryLoading(isLoading: Boolean)
        fun showSecondaryLoading(isLoading: Boolean)
        fun showContent(content: SuccessOperationConfig)

        /**
         * The empty default body means views with no secondary follow-up don't need to implement
         * this.
         */
        fun onSecondaryActionDone() {}

    }

    abstract fun createPrimaryAction(): Maybe<*>

    /**
     * The default completes with no value.
     */
    open fun createSecondaryAction(): Maybe<*> = Maybe.empty<Any>()

    /**
     * Every subclass gets the same content, built from the account statement strings and analytics
     * names; only createPrimaryAction differs between screens.
     */
    private fun buildConfirmationContent(): SuccessOperationConfig =
        SuccessOperationConfig(
            ResourceText(R.string.acc_statement_confirmation_title),
            ResourceText(R.string.acc_statement_confirmation_body),
            ResourceText(R.string.acc_statement_finish),
            image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
            screenName = "acc_statement_success_screen",
            primaryActionEventName = "acc_statement_finish_click"
        )

    fun onPrimaryActionClick() {
        // Loading is turned on before the action is created, so the button is disabled as soon as
        // the click arrives.
        ui.showPrimaryLoading(true)
        createPrimaryAction()
            .observeOnMain()
            .subscribeWithAction {
                ui.showPrimaryLoading(false)
            }
            .subscribe({
                ui.showContent(buildConfirmationContent())
            }, ui::manageGenericError)
            .addTo(disposables)
    }

    fun onSecondaryActionClick() {
        ui.showSecondaryLoading(true)
        createSecondaryAction()
            .observeOnMain()
            .subscribeWithAction {
                ui.showSecondaryLoading(false)
            }
            .subscribe({
                ui.onSecondaryActionDone()
            }, ui::manageGenericError)
            .addTo(disposables)
    }
}
