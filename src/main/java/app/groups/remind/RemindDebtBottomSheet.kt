/*
 * A bottom sheet that shows one debtor's name, amount, photo and badges, and lets the user remind
 * that debtor or mark the debt as paid. It is the View for SelteVoRemindPresenter. newInstance
 * packs the debt and group info into the arguments. onViewCreated first wires the click listeners,
 * then reads the arguments and hands them to the presenter along with whether WhatsApp is
 * installed. The presenter then calls back into the show, hide, enable and disable methods to fill
 * the member row and choose which remind row is visible.
 */
package app.groups.remind

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.BasePresenterBottomSheet
import app.extensions.show
import app.extensions.hide
import app.analytics.CrashReporter
import app.groups7.BasicGroupInfo
import app.navigation.AppNavigator
import app.res.ViewIds
import app.rx.addTo
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.DialogManager
import com.melletix.utils.PackageUtils
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.ViewUtils
import com.melletix.view.SettingsView
import app.extensions.hide
import app.extensions.show

class RemindDebtBottomSheet : BasePresenterBottomSheet<SelteVoRemindPresenter>(), SelteVoRemindPresenter.View {

    /**
     * Created with the sheet itself as its view, so presenter callbacks can arrive from the moment
     * arguments are applied.
     */
    override val presenter = SelteVoRemindPresenter.Factory.create(this)

    private val shareHelper = AppNavigator.getInstance()

    private fun readArguments() {
        val arguments = arguments ?: return
        // Both keys must be present, as newInstance sets them. A missing value makes the non-null
        // cast throw.
        val remindDebt = arguments.getSerializable("args.remind.debt") as RemindDebt
        val basicGroupInfo = arguments.getSerializable("arg_basic_group_info") as BasicGroupInfo
        presenter.applySelection(remindDebt, basicGroupInfo)
        // Runs after applySelection, so the presenter already holds the debt when it receives the
        // phone state.
        notifyWhatsappAvailability(remindDebt)
    }

    private fun notifyWhatsappAvailability(remindDebt: RemindDebt) {
        // The presenter receives the installed flag together with the debtor's phone and decides
        // from them which remind row to show.
        val isWhatsappInstalled = PackageUtils.isPackageInstalled(context, "com.whatsapp")
        presenter.updatePhoneState(remindDebt.debtorPhone, isWhatsappInstalled)
    }

    private fun buildWhatsappMessage(amount: String, groupName: String, groupId: String): String {
        return getString(R.string.group_remind_by_whatsapp, amount, groupName, groupId)
    }

    /**
     * Inside the shared member row, the description text and action button are hidden. This sheet
     * fills only its name, amount, icon and badge views.
     */
    private fun hideSecondaryActions() {
        val details = requireView().findViewById<View>(ViewIds.member)

        hide(details.findViewById<TextView>(ViewIds.description))
        hide(details.findViewById<ImageButton>(ViewIds.actionButton))
    }

    private fun showMarkAsPaidDialog() {
        val context = context ?: return
        // The dialog's result stream is filtered to the positive option, so cancelling does
        // nothing. Errors go to showError, and the subscription is kept in disposables.
        DialogManager
            .showOkCancelDialog(
                context,
                getString(R.string.mark_as_paid_no_amount_button),
                getString(R.string.mark_as_paid_confirmation_dialog_description)
            )
            .filter { DialogManager.Option.POSITIVE == it }
            .subscribe(
                { presenter.onSelteVoClick() },
                { showError(it) }
            )
            .addTo(disposables)
    }

    private fun setupListeners() {
        val markAsPaid = requireView().findViewById<SettingsView>(ViewIds.markAsPaid)
        markAsPaid.setOnClickListener { showMarkAsPaidDialog() }

        val remind = requireView().findViewById<SettingsView>(ViewIds.remind)
        remind.setOnClickListener { presenter.shareDebt() }

        // The alternative remind row calls presenter.remind instead of shareDebt, and its icon is
        // tinted with the theme accent colour.
        val viewById = requireView().findViewById<SettingsView>(ViewIds.remindAlternative)
        viewById.setOnClickListener { presenter.remind() }
        viewById.setIconColor(ViewUtils.getThemeColor(context, R.attr.colorAccent))

        hideSecondaryActions()
    }

    override fun showDebtorName(name: String?) {
        requireView().findViewById<View>(ViewIds.member).findViewById<TextView>(ViewIds.name)
            .text = name
    }

    override fun showAmount(formattedAmount: String) {
        requireView().findViewById<View>(ViewIds.member).findViewById<TextView>(ViewIds.amount)
            .text = formattedAmount
    }

    /**
     * Nothing is shared when the sheet is detached. Otherwise the formatted amount and group
     * details go into the localized template, which is sent to the given phone.
     */
    override fun showShareDetails(amount: String, groupName: String, groupId: String, phone: String) {
        context?.let { context ->
            val message = buildWhatsappMessage(amount, groupName, groupId)
            shareHelper.shareToWhatsApp(context, message, phone)
        }
    }

    override fun showError(error: Throwable) {
        // The error is always recorded. The snackbar appears only while the view and its
        // coordinator exist, and it is posted so it runs after the current UI work.
        CrashReporter.recordException(error)
        val view = this.view?.findViewById<CoordinatorLayout>(ViewIds.coordinator)
        view?.post(Runnable { SnackbarUtils.showColoredSnackbar(view, error.message, 1) })
    }

    override fun showDebtorImage(imageUrl: String?) {
        context?.let {
            val debtorPhoto = requireView().findViewById<View>(ViewIds.member)
                .findViewById<ImageView>(ViewIds.icon)
            ImageLoader.loadUrl(debtorPhoto, imageUrl, ImageLoader.defaultError)
        }
    }

    override fun dismiss() {
        // The sheet reports RESULT_OK with the activity's intent to its target fragment and then
        // closes. When the activity or its intent is null, the sheet neither reports nor closes.
        activity?.intent?.let { intent ->
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            super.dismiss()
        }
    }

    /**
     * disableRemind and enableRemind swap the two remind rows, so exactly one of them is visible
     * after either call.
     */
    override fun disableRemind() {
        show(requireView().findViewById<SettingsView>(ViewIds.remindAlternative))
        hide(requireView().findViewById<SettingsView>(ViewIds.remind))
    }

    override fun hideProgress() {
        hide(requireView().findViewById<View>(ViewIds.progress))
    }

    override fun showProgress() {
        show(requireView().findViewById<View>(ViewIds.progress))
    }

    override fun enableRemind() {
        show(requireView().findViewById<SettingsView>(ViewIds.remind))
        hide(requireView().findViewById<SettingsView>(ViewIds.remindAlternative))
    }

    override fun showInvalidState() {
        throw IllegalStateException("This class requires a debtor, a group ID and group name to be initialized")
    }

    override fun openMarkAsPaidDialog(amount: Amount, title: String, message: String?, balance: String) {
        shareHelper.openPartialAmountSelector(this, amount, balance, message, title)
    }

    /**
     * Only request code 15127 is handled. Missing data or extras pass a null amount to markAsPaid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 15127) {
            val extras = data?.extras
            val amount = extras?.getParcelable<Amount?>("arg.amount")
            presenter.markAsPaid(amount)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is re-themed with AppTheme so that theme attributes in the layout resolve
        // against it.
        val inflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))
        return inflater.inflate(R.layout.fragment_group_remind_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners and hidden views are set up before the arguments trigger presenter
        // callbacks that write into the same views.
        setupListeners()
        readArguments()
    }

    override fun showVerseBadge() {
        val viewById = requireView().findViewById<View>(ViewIds.member).findViewById<ImageView>(ViewIds.verseBadge)
        show(viewById)
    }

    override fun showBadge(value: String) {
        // A value that BadgeType does not recognise hides the badge view instead of leaving a
        // stale image.
        val fromValue = BadgeType.parseOrNull(value)
        if (fromValue != null) {
            val remindDetails = requireView().findViewById<View>(ViewIds.member)
            remindDetails.findViewById<ImageView>(ViewIds.badge).setImageResource(fromValue.stringRes)
            show(requireView().findViewById<View>(ViewIds.member).findViewById<ImageView>(ViewIds.badge))
        } else {
            hide(requireView().findViewById<View>(ViewIds.member).findViewById<ImageView>(ViewIds.badge))
        }
    }

    companion object {

        fun newInstance(remindDebt: RemindDebt, basicGroupInfo: BasicGroupInfo): RemindDebtBottomSheet {
            return RemindDebtBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable("args.remind.debt", remindDebt)
                    putSerializable("arg_basic_group_info", basicGroupInfo)
                }
            }
        }
    }
}
