package app.bankaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BaseBottomSheet
import app.lanvavo.LanvaVoGate
import app.cards3.AddCardNavigator
import app.navigation.AppNavigator
import app.res.ViewIds
import com.melletix.R
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.view.SettingsView

/**
 * BottomSheet for showing card/bank options
 */
class AddBankPickerDialog : BaseBottomSheet() {

    private val navigator = AppNavigator.getInstance()

    companion object {

        /**
         * Constructs a new instance
         */
        fun create(): AddBankPickerDialog {
            return AddBankPickerDialog()
        }
    }

    /**
     * Flow for when the "Add Card" button was clicked
     */
    private fun onAddCardClicked(view: View) {
        val context = requireContext()

        // Checks ADD_CARD with LanvaVoGate first. addCard runs only if the action is
        // allowed; otherwise manageGenericError runs. The check's subscription goes into
        // disposables.
        LanvaVoGate.verifyAction(context, disposables, LanvaVoType.ADD_CARD, this::manageGenericError, this::addCard)
    }

    /**
     * Starts the add card flow and closes this sheet
     */
    private fun addCard() {
        // Both callbacks dismiss this sheet, and dismiss() is also called right after starting the
        // flow. So the sheet closes whether or not the flow reports back.
        AddCardNavigator.create().navigateToAddCard(this, this::dismiss, this::dismiss,
                AddCardFlow.ADD_NEW_CARD)

        dismiss()
    }

    /**
     * When "Add bank" was clicked
     */
    private fun onAddBankClicked(view: View) {
        val context = requireContext()

        // Same gate as adding a card, but for ADD_BANK_ACCOUNT; addBank runs only if the action is
        // allowed.
        LanvaVoGate.verifyAction(context, disposables, LanvaVoType.ADD_BANK_ACCOUNT, this::manageGenericError, this::addBank)
    }

    /**
     * Starts adding a new bank account and closes this sheet
     */
    private fun addBank() {
        // The next sheet is shown with this fragment as host, before this sheet dismisses itself.
        navigator.showDefaultBottomSheet(this)
        dismiss()
    }

    /**
     * Attachs click listeners to notice when add card/bank has been clicked
     */
    private fun bindClickListeners() {
        // Bound from onActivityCreated, because requireView() throws before the view exists.
        requireView().findViewById<SettingsView>(ViewIds.ID_ADD_CARD_SETTING).setOnClickListener(this::onAddCardClicked)
        requireView().findViewById<SettingsView>(ViewIds.ID_ADD_BANK_SETTING).setOnClickListener(this::onAddBankClicked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Same themed inflater as the type picker, so both sheets resolve their layouts against
        // AppTheme.
        return inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)).inflate(R.layout.fragment_add_card_bank_picker, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
