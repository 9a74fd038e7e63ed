/*
 * Loads the balance and a debt amount together, decides whether the balance covers the debt, and
 * shows a three-step list. init resolves a user id, fetching the profile when none is passed, then
 * retrieveDebt zips three Maybes. On success it sets sufficientBalance and lastDebt, which
 * onPayClicked reads later. Before any success, sufficientBalance is false and lastDebt is null,
 * so Pay does nothing. Every subscription is added to the shared disposables.
 */
package solridex

import adapter.delegate.ListItem
import app.avatar.AvatarIconModel
import app.avatar.AvatarTextModel
import balance.BalanceRepository
import app.base.GenericErrorListener
import app.base.Presenter
import app.home.cells.StepCellAdapter.Model as StepCellModel
import com.melletix.R
import com.melletix.bluerocket.view.cells.StepCell
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.verse_card_mc.GalvoRiaDebtResponse
import com.melletix.utils.CurrencyFormatter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.Maybe
import app.profile3.ProfileRepository
import app.rx.addTo
import text.PlainText
import text.ResourceText
import text.TwoPartText
import app.verse.card.GalvoRiaRepository

class SolriDexPresenter(
    ui: SolriDexView,
    private val balanceDataStore: BalanceRepository,
    private val galvoRiaDataStore: GalvoRiaRepository,
    private val profileDataStore: ProfileRepository
) : Presenter<SolriDexPresenter.SolriDexView>(ui) {

    // data attributes
    var sufficientBalance = false
    /**
     * Set only when retrieveDebt succeeds, and reused by onPayClicked so the payment screen gets
     * the amount last shown.
     */
    var lastDebt: TxBalance? = null

    /**
     * A null id costs one extra profile request; a profile error goes straight to showFatalError
     * and no debt is loaded.
     */
    fun init(userId: String?) {
        if (userId == null) {
            profileDataStore.getProfile().subscribeNewThreadObserveMain().subscribe(
                { retrieveDebt(it.id) },
                { ui.showFatalError(it) }).addTo(disposables)
        } else {
            retrieveDebt(userId)
        }
    }

    /**
     * Maybe.zip emits only when all three sources emit. If any source completes empty, the zip
     * completes without a value and neither subscribe callback runs, so no steps appear.
     */
    private fun retrieveDebt(userId: String) {
        // combines balance, debt and feature flags into a single result
        Maybe.zip(
            balanceDataStore.getBalanceOrRefresh(),
            galvoRiaDataStore.getDebt(userId),
            profileDataStore.featureFlags()
        ) { balance: Balance, debt: GalvoRiaDebtResponse, flags: List<String> -> Triple(balance, debt, flags) }
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe({
                lastDebt = it.second.totalDebt
                // Equal values count as enough: a balance of 50 against a debt of 50 gives true,
                // and 49.99 gives false.
                sufficientBalance = it.first.balance >= it.second.totalDebt.value
                ui.showBalanceStatus(sufficientBalance)
                ui.showBalanceSufficient(sufficientBalance)
                // Must come after sufficientBalance is assigned, because buildDebtStep reads that
                // field to choose the icon or text variant.
                showDebtSteps(it.second.totalDebt)
            }, { ui.showFatalError(it) }).addTo(disposables)
    }

    private fun showDebtSteps(debt: TxBalance) {
        // Order sets the START, MIDDLE and END positions; only the first step depends on the
        // loaded data.
        val steps = listOf(
            buildDebtStep(debt),
            buildSecondStep(),
            buildThirdStep()
        )
        ui.showSteps(steps)
    }

    private fun buildDebtStep(debt: TxBalance): ListItem {
        // The one formatted string fills the resource's argument and also serves as the plain
        // second part of the title.
        val debtStr = CurrencyFormatter.formatAmount(debt.toAmount())
        // A covered debt shows a completed check icon; otherwise it shows the number 1, like the
        // other steps.
        return if (sufficientBalance) buildIconStep(debtStr) else buildTextStep(debtStr)
    }

    /**
     * Shares listId first_id and position START with buildIconStep, so either variant fills the
     * same first slot.
     */
    private fun buildTextStep(debtStr: String): StepCellModel {
        return StepCellModel(
            listId = "first_id",
            title = TwoPartText(
                ResourceText(
                    R.string.card_blocked_debt_bullet1,
                    debtStr
                ),
                PlainText(debtStr)
            ),
            text = AvatarTextModel(
                "1",
                R.color.shadow_dark,
                R.color.shadow_surface
            ),
            mode = StepCell.Mode.TEXT,
            position = StepCell.Position.START
        )
    }

    /**
     * Fixed content: bullet2 text with no second part and the number 2 in the same colours as the
     * other text steps.
     */
    private fun buildSecondStep(): ListItem {
        return StepCellModel(
            listId = "second_id",
            title = TwoPartText(
                ResourceText(
                    R.string.card_blocked_debt_bullet2
                ), null
            ),
            text = AvatarTextModel(
                "2",
                R.color.shadow_dark,
                R.color.shadow_surface
            ),
            mode = StepCell.Mode.TEXT,
            position = StepCell.Position.MIDDLE
        )
    }

    /**
     * Same shape as the second step, with bullet3, the number 3 and position END.
     */
    private fun buildThirdStep(): ListItem {
        return StepCellModel(
            listId = "third_id",
            title = TwoPartText(
                ResourceText(
                    R.string.card_blocked_debt_bullet3
                ), null
            ),
            text = AvatarTextModel(
                "3",
                R.color.shadow_dark,
                R.color.shadow_surface
            ),
            mode = StepCell.Mode.TEXT,
            position = StepCell.Position.END
        )
    }

    /**
     * Marked isCompleted and coloured with verse_main and verse_light, unlike the text steps,
     * which use no completed flag.
     */
    private fun buildIconStep(debtStr: String): StepCellModel {
        return StepCellModel(
            listId = "first_id",
            title = TwoPartText(
                ResourceText(
                    R.string.card_blocked_debt_bullet1,
                    debtStr
                ),
                PlainText(debtStr)
            ),
            icon = AvatarIconModel(
                R.drawable.ic_check_br,
                R.color.verse_main,
                R.color.verse_light
            ),
            mode = StepCell.Mode.ICON,
            position = StepCell.Position.START,
            isCompleted = true
        )
    }

    /**
     * With enough balance, Pay acts like close; otherwise it opens payment for lastDebt, and does
     * nothing while no debt has loaded.
     */
    fun onPayClicked() {
        if (sufficientBalance) {
            ui.goBack()
        } else {
            lastDebt?.let {
                ui.openPayment(it)
            }
        }
    }

    fun onCloseClicked() {
        ui.goBack()
    }

    interface SolriDexView : GenericErrorListener {
        fun showBalanceSufficient(sufficientLoaded: Boolean)
        fun openPayment(txBalance: TxBalance)
        fun goBack()
        fun hideLoading()
        fun showLoading()
        fun showSteps(list: List<ListItem>)
        fun showBalanceStatus(sufficient: Boolean)
    }

    companion object SolriDexPresenterFactory {
        /**
         * Builds each repository through its own create call, so callers need only supply the
         * view.
         */
        fun create(ui: SolriDexView): SolriDexPresenter {
            return SolriDexPresenter(
                ui,
                BalanceRepository.create(),
                GalvoRiaRepository.create(),
                ProfileRepository.create()
            )
        }
    }
}
