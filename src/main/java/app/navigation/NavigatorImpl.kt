/*
 * Turns the app's navigation requests into Android Intents and starts them through one shared
 * AppNavigator instance. Most open* methods get an Intent from the target activity's factory and
 * launch it in one of three ways. The first is a TaskStackBuilder whose root is MainActivity on a
 * named tab, which replaces the current task. The second is a plain startActivity on the given
 * context. The third, when the context is an Activity, is startActivityForResult under a private
 * request code that the calling screen reads back. Bottom sheets and dialogs go through showSheet,
 * which makes the host fragment their target under a request code, and two currency pickers answer
 * by calling the fragment's onActivityResult directly. The navigateTo*, dispatchDeeplinkTo* and
 * alias methods do no work of their own and forward to these core opens; the class holds no
 * mutable fields, so its methods need no call order.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.View
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import androidx.core.content.FileProvider
import app.user.AuthManager
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.presentation.bank_account.BankAccountSelectionActivity
import com.melletix.presentation.contacts.ContactSelectorActivity
import com.melletix.presentation.event.detail.EventDetailActivity
import com.melletix.presentation.event.create.CreateEventActivity
import com.melletix.presentation.hashtag.HashtagActivity
import com.melletix.presentation.home.container.MainActivity
import com.melletix.presentation.home.tab.feed.public_profile.PublicProfileActivity
import com.melletix.presentation.home.tab.groups.confirmation.GroupJoinConfirmationActivity
import com.melletix.presentation.home.tab.groups.create_edit.CreateEditGroupActivity
import com.melletix.presentation.home.tab.groups.create_edit.contacts.CreateEditGroupViewState
import com.melletix.presentation.home.tab.groups.create_edit.contacts.GroupMembersSelectorActivity
import com.melletix.presentation.home.tab.groups.detail.GroupDetailActivity
import com.melletix.presentation.home.tab.groups.detail.expense.detail.GroupExpenseDetailActivity
import com.melletix.presentation.home.tab.groups.remind.GroupRemindActivity
import com.melletix.presentation.home.tab.transactions.detail.TransactionDetailActivity
import com.melletix.presentation.invite.InviteActivity
import com.melletix.presentation.invite.ReferralsSelectorActivity
import com.melletix.presentation.money.CardAndBankAccountsActivity
import com.melletix.presentation.money.credit_card.AddCardActivity
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.multiwallets.WalletDetailActivity
import com.melletix.presentation.multiwallets.WalletListActivity
import com.melletix.presentation.multiwallets.WalletSettingsActivity
import com.melletix.presentation.pin.PinActivity
import com.melletix.presentation.profile.ProfileActivity
import com.melletix.presentation.promotions.PromotionDetailActivity
import com.melletix.presentation.promotions.PromotionsActivity
import com.melletix.presentation.qrcode.QRCodeActivity
import com.melletix.presentation.rewards.RewardsMainActivity
import com.melletix.presentation.rewards.RewardsMerchantListActivity
import com.melletix.presentation.rewards.RewardsProgramInfoActivity
import com.melletix.presentation.rewards.RewardsRouterActivity
import com.melletix.presentation.settings.auto_add_money.DalneTecSettingsActivity
import com.melletix.presentation.settings.menu.account_settings.AccountSettingsActivity
import com.melletix.presentation.settings.menu.my_account_details.MyAccountDetailsActivity
import com.melletix.presentation.settings.profile_settings.ProfileSettingsActivity
import com.melletix.presentation.settings.promocode.PromoActivity
import com.melletix.presentation.settings.statements.StatementsActivity
import com.melletix.presentation.settings.tierlimits.TierLimitsActivity
import com.melletix.presentation.settings.tierlimits.elrevik.Happy18BirthdayActivity
import com.melletix.presentation.settings.tierlimits.upgrade.compliance.ComplianceActivity
import com.melletix.presentation.subscriptions.SubscriptionsDetailActivity
import com.melletix.presentation.subscriptions.SubscriptionsMainActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.idv.IdvActivity
import com.melletix.presentation.onboarding.OnboardingActivity
import com.melletix.presentation.settings.menu.SettingsActivity
import com.melletix.presentation.settings.legal.LegalActivity
import com.melletix.presentation.notifications.NotificationsActivity
import com.melletix.presentation.login.LoginEmailActivity
import com.melletix.presentation.error.AppUnavailableActivity
import com.melletix.presentation.contacts.add.AddContactsActivity
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.presentation.home.tab.feed.likes.LikesListActivity
import com.melletix.presentation.contacts.friends_in_verse.FriendsInVerseTutorialActivity
import com.melletix.data.model.multiwallets.WalletInfo
import app.invite.item.EventTransaction
import android.provider.Settings
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialActivity
import com.melletix.presentation.galvoria.router.GalvoRiaRouterActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaConfirmTxActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaRouterTxActivity
import transaction.TxConfirmationExtra
import com.melletix.presentation.onboarding.idv.OnboardingPrepareIdvActivity
import app.disclaimer.EventDisclaimersFragment
import app.wallet.options.WalletOptionsPickerDialog
import verify.sheet.CustomWhyVerifyBottomSheet
import verify.sheet.WhyVerifyBottomSheet
import androidx.appcompat.app.AlertDialog
import java.io.File
import app.privacy.PrivacyBottomSheet
import com.melletix.data.model.login.UserStatusType
import com.melletix.presentation.passcode.EnterPasscodeActivity
import com.melletix.presentation.invite.onboarding.PromoOnboardingActivity
import app.emotional.DismissListenerDialogFragment
import support.HelpOptionsFragment
import com.melletix.presentation.support.SupportTicketType
import com.melletix.data.model.event.EventContact
import com.melletix.presentation.onboarding.idv.blockedidvaction.BlockedIdvActionActivity
import app.lanvavo.BlockedIdvActionViewState
import app.emotional.EmotionalDialogFragment
import app.events.guests.JoinedOptionsFragment
import app.soltetec.JoinedOptionsFragment as SolteTecJoinedOptionsFragment
import com.melletix.presentation.bank_account.AddBankAccountActivity
import com.melletix.presentation.transfer.warning.UnsafeSendWarningActivity
import app.event.detail.EventDetailMoreSheet
import app.verse.shipping.ShippingSheet
import app.bankaccount.BankAccountTypeDialog
import app.bankaccount.AddBankPickerDialog
import app.minors.WithdrawalMethodsSheet
import app.minors.RequestWithdrawalSheet
import subscriptions.SubscriptionInfoSheet
import rewards2.RewardLocationsBottomSheet
import app.wallet.options.WalletOptionsSheet
import adapter.delegate.ListItem
import app.listpicker.ListPickerSheet
import picker.PickerBottomSheet
import app.bankaccount.BankAccountSelectSheet
import app.groups.remind.RemindDebt
import app.groups.remind.RemindDebtBottomSheet
import expense.rejection.RejectionBottomSheet
import share.social.ShareSocialSheet
import share.social.RewardShareSheet
import invite.sheet.InviteShareSheet
import invite.sheet.InviteOptionsSheet
import announcement.RewardClaimDialog
import invite.sheet.InviteShareIntentData
import com.melletix.data.model.gamification.GamificationResponse
import referral.GamificationBottomSheet
import referral.TransactionFilterSheet
import com.melletix.data.model.profile_settings.TransactionFilter
import android.provider.ContactsContract
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import com.melletix.data.model.tier_limits.FailReasons
import com.melletix.presentation.settings.tierlimits.missingnationality.MissingNationalityActivity
import com.melletix.presentation.settings.tierlimits.result.KycResultFailedActivity
import nationality.MissingNationalityActivityIntentData
import app.kyc.KycResultFailedActivityIntentData
import com.melletix.data.model.country.Country
import com.melletix.view.country.CountrySelectorActivity
import androidx.fragment.app.Fragment
import com.melletix.data.model.settings.CookieSettings
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.secure_web.SecureWebActivity
import app.secureweb.SecureWebParams
import com.melletix.presentation.biometrics.ActivateBiometricsActivity
import com.melletix.presentation.bank_account.AddCardOrGooglePayActivity
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.presentation.money.credit_card.AdyenRedirectionActivity
import com.melletix.presentation.home.tab.feed.public_profile.AmbassadorInfoActivity
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.presentation.bank_account.BankAccountDetailActivity
import com.melletix.presentation.transfer.fee.BankTransferFeeActivity
import banktransfer.BankTransferFeeConfiguration
import app.groups7.BasicGroupInfo
import com.melletix.presentation.privacy.blocked_users.BlockedUsersActivity
import com.melletix.data.model.credit_cards.Card
import com.melletix.presentation.money.credit_card.CardCameraAccessActivity
import com.melletix.presentation.credit_card.CardDetailActivity
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.money.credit_card.blinkcard.CustomReadCardActivity
import com.melletix.presentation.settings.delete.DeleteAccountActivity
import com.melletix.presentation.settings.delete.DeleteAccountWithdrawActivity
import com.melletix.presentation.transfer.error.DepositErrorScreenActivity
import com.melletix.data.model.tier_limits.DocumentScanning
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanning.DocumentScanningActivity
import com.melletix.presentation.settings.tierlimits.upgrade.documentscanningresult.DocumentScanningResultActivity
import com.melletix.presentation.invite.promocode.EditPromoActivity
import com.melletix.presentation.settings.tierlimits.elrevik.v2.ElreVikActivity
import com.melletix.presentation.error.ErrorScreenActivity
import app.screens.ErrorScreenConfig
import com.melletix.data.model.event.Event
import app.invite.item.EventMassRefundParams
import app.invite.item.EventRefundParams
import com.melletix.presentation.events_v2.sales.EventSalesActivity
import app.invite.item.EventTransactionV2
import com.melletix.presentation.events_v2.validators.EventValidatorsActivity
import com.melletix.data.model.event.EventVersion
import com.melletix.presentation.transfer.confirmation.activity.FenvoRioConfirmationActivity
import com.melletix.presentation.secure_web.GDPRWebActivity
import com.melletix.presentation.galvoria.plastic.GalvoRiaActivatePlasticActivity
import com.melletix.presentation.galvoria.pin.GalvoRiaCreatePinActivity
import com.melletix.presentation.galvoria.block.GalvoRiaDebtBlockActivity
import com.melletix.presentation.galvoria.delete.GalvoRiaDeleteActivity
import com.melletix.presentation.galvoria.error.GalvoRiaErrorActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaExpiredTxActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaGooglePayTutorialActivity
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.presentation.galvoria.order.intro.GalvoRiaOrderErrorActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaOrderFeeActivity
import com.melletix.presentation.galvoria.plastic.GalvoRiaOrderFormActivity
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import com.melletix.presentation.galvoria.order.intro.GalvoRiaPasscodeTutorialActivity
import com.melletix.presentation.galvoria.pin.GalvoRiaPinTutorialActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaRejectTxActivity
import com.melletix.presentation.galvoria.plastic.GalvoRiaShippingDetailsActivity
import com.melletix.presentation.galvoria.status.GalvoRiaStatus
import com.melletix.presentation.galvoria.status.GalvoRiaStatusActivity
import com.melletix.data.model.groups.Group
import com.melletix.presentation.home.tab.groups.detail.balance.balance_chart_full.GroupBalanceChartFullActivity
import com.melletix.presentation.home.tab.groups.detail.details_mark_as_paid.GroupDetailsMarkAsPaidActivity
import com.melletix.presentation.home.tab.groups.detail.details_settle.GroupDetailsSettleActivity
import com.melletix.data.model.groups.GroupExpense
import com.melletix.data.model.groups.GroupInfo
import com.melletix.data.model.groups.GroupPayment
import com.melletix.presentation.contacts.groups.GroupTransactionSelectorActivity
import com.melletix.presentation.transfer.error.IdentityVerificationOthersActivity
import com.melletix.presentation.transfer.error.IdentityVerificationScreenActivity
import com.melletix.presentation.idv.IdvMissingActivity
import com.melletix.presentation.event.guests.invite.InviteGuestsActivity
import com.melletix.presentation.invite.help.InviteHelpActivity
import com.melletix.presentation.invite.onboarding.InviteOnboardingActivity
import com.melletix.presentation.events_v2.invitepastattendees.InvitePastAttendeesActivity
import com.melletix.presentation.login.LoginEmailCodeActivity
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.presentation.mbway.MbWayConfirmationActivity
import com.melletix.presentation.settings.tierlimits.minor.MinorSuccessOperationActivity
import com.melletix.presentation.settings.menu.my_account_details.MyAccountDetailsInfoActivity
import com.melletix.presentation.events_v2.mytickets.MyTicketsActivity
import com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsActivity
import com.melletix.presentation.onboarding.welcome.OnboardingPromocodeWelcomeActivity
import com.melletix.data.model.groups.Participation
import com.melletix.presentation.passcode.PasscodeExplanationActivity
import com.melletix.presentation.passcode.PasscodeFlow
import com.melletix.presentation.passcode.PasscodeMandatoryActivity
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodsActivity
import dalnetec.paymentmethods.PaymentMethodsParams
import com.melletix.presentation.privacy.help.PrivacyHelpActivity
import com.melletix.presentation.privacy.PrivacyActivity
import com.melletix.presentation.privacy.PrivacySelectionActivity
import com.melletix.presentation.generic.ProcessingEmotionalActivity
import com.melletix.presentation.generic.ProcessingEmotionalType
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.presentation.invite.invites_sent.referral_steps.ReferralStepsActivity
import com.melletix.presentation.pin.reset.ResetPinActivity
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeActivity
import com.melletix.presentation.settings.tierlimits.residence.changecountry.ResidenceCountryChangeFlow
import com.melletix.presentation.settings.tierlimits.residence.prepare.ResidenceCountryPrepareActivity
import com.melletix.presentation.settings.tierlimits.elrevik.revoked.RevokedElreVikActivity
import com.melletix.data.model.promocode.Reward
import com.melletix.presentation.rewards.RewardsInProgressActivity
import com.melletix.presentation.rewards.RewardsTotalEarnedActivity
import com.melletix.presentation.rewards.RewardsTutorialActivity
import com.melletix.presentation.passcode.transactionchallenge.SCAChallengeActivity
import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.ScheduledPaymentConfigActivity
import com.melletix.presentation.scheduledpayment.ScheduledPaymentListActivity
import scheduledpayment.recurrence.ScheduledPaymentParams
import com.melletix.presentation.events_v2.validators.selectvalidators.SelectValidatorsActivity
import app.soltetec.SolteTecParams
import com.melletix.presentation.events_v2.guests.SolteTecV2Activity
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import success.SuccessOperationConfig
import com.melletix.presentation.events_v2.tickets_qr.TicketsQrActivity
import com.melletix.presentation.events_v2.tickets_qr_scanning.TicketsQrScanningActivity
import com.melletix.data.model.transfer.Transaction
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.presentation.multiwallets.WalletInfoActivity
import com.melletix.presentation.multiwallets.WalletSelectorActivity
import com.melletix.presentation.multiwallets.WalletSendMoneyMode
import android.widget.ImageView
import com.melletix.presentation.home.tab.groups.help.GroupsHelpActivity
import com.melletix.presentation.home.tab.groups.archive.GroupsArchiveActivity
import com.melletix.presentation.transfer.amount.PartialAmountSelectorActivity
import app.bundle.UserTransferWarningFragment
import com.melletix.presentation.settings.statements.confirmation.StatementsConfirmationActivity
import statements.StatementInfo
import com.melletix.presentation.multiwallets.WalletDeleteActivity
import com.melletix.presentation.roundup.RoundUpMainActivity
import com.melletix.presentation.roundup.RoundUpTutorialActivity
import com.melletix.presentation.roundup.RoundUpWalletListActivity
import com.melletix.data.model.deposit.DalneTecRequest
import com.melletix.presentation.settings.auto_add_money.error.DalneTecErrorActivity
import com.melletix.presentation.settings.auto_add_money.how_does_it_work.HowDoesItWorkActivity
import com.melletix.presentation.galvoria.atm.GalvoRiaAtmInfoActivity
import com.melletix.presentation.galvoria.info.GalvoRiaInfoActivity
import com.melletix.presentation.galvoria.detail.redesign.GalvoRiaOptionsActivity
import com.melletix.presentation.galvoria.plastic.GalvoRiaPhysicalTutorialActivity
import com.melletix.presentation.events_v2.add_edit.AddEditEventV2Activity
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase
import app.events.success.EventSuccessActivity
import com.melletix.presentation.event.guests.SolteTecActivity
import com.melletix.presentation.galvoria.plastic.GalvoRiaRememberPinActivity
import com.melletix.presentation.onboarding.welcome.OnboardingOrganicWelcomeScreenActivity
import app.dorbenix.DorbeNixFragment
import app.login.SessionPresenter
import app.extensions.doOnErrorOrSuccessAction

/**
 * Besides the Navigator overrides, the class declares many public non-override methods and
 * overloads. Those are visible only through an AppNavigator reference, not through the Navigator
 * type, so callers that need them must get the instance through getInstance() or InstanceProvider.
 */
class AppNavigator private constructor() : Navigator {

    /**
     * Besides the singleton accessors, the companion holds the request codes. They are private, so
     * code outside this class cannot refer to them by name.
     */
    companion object {
        /**
         * Two layers of laziness: `lazy` defaults to synchronized initialization, and Holder is
         * only loaded on first access. getInstance() therefore always returns the same
         * AppNavigator, built on first call.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy { Holder.INSTANCE }

        @JvmStatic
        fun getInstance(): AppNavigator = instance

        // Request codes the country pickers' callers read their result under.
        private const val REQUEST_COUNTRY = 15215
        private const val REQUEST_SHIPPING_COUNTRY = 40139
        // Request codes the sheets answer their host fragment under.
        private const val REQUEST_TRANSACTION_FILTER = 22120
        private const val REQUEST_REJECTION = 20177
        private const val REQUEST_REMIND_DEBT = 57106
        private const val REQUEST_BANK_ACCOUNT = 4116
        private const val REQUEST_PICKER = 54162
        private const val REQUEST_CONTACT_PICK = 10283
        private const val REQUEST_BLOCKED_IDV = 12226
        private const val REQUEST_TRANSACTION = 9478
        private const val REQUEST_WITHDRAW = 10008
        private const val REQUEST_SET_PASSCODE = 37181
        private const val REQUEST_BANK_ACCOUNT_DETAIL = 9568
        private const val REQUEST_CARD_DETAIL = 9528
        private const val REQUEST_PARTIAL_AMOUNT = 15127
        private const val REQUEST_ROUND_UP_WALLET = 22133
        private const val REQUEST_SUCCESS_SCREEN = 1651
        private const val REQUEST_GALVORIA_PIN = 16121
        private const val REQUEST_SHIPPING_DETAILS = 40139
        // Request codes the callers of the screens below read their answer under.
        private const val REQUEST_ADD_CARD = 9488
        private const val REQUEST_ADYEN = 9434
        private const val REQUEST_ORDER_FEE = 59121
        private const val REQUEST_PASSCODE_MANAGER = 31211
        private const val REQUEST_PASSCODE_RESULT = 53121
        private const val REQUEST_SCA_CHALLENGE = 37092
        private const val REQUEST_RESIDENCE_PREPARE = 411611
        private const val REQUEST_RESIDENCE_CHANGE = 331211
        private const val REQUEST_DOCUMENT_SCANNING = 441612
        private const val REQUEST_BANK_TRANSFER_FEE = 7891
        private const val REQUEST_DEPOSIT_ERROR = 13138
        private const val REQUEST_DEPOSIT_RESULT = 31812
        private const val REQUEST_VISIBILITY = 10139
        private const val REQUEST_PAYMENT_VISIBILITY = 10138
        private const val REQUEST_PAYMENT_METHOD = 11552
        private const val REQUEST_SHARE_CHANNEL = 53114
        private const val REQUEST_ROUND_UP = 58172
        private const val REQUEST_ROUND_UP_TUTORIAL = 20122
        private const val REQUEST_REMEMBER_PIN = 5139
        private const val REQUEST_UNSAFE_SEND_WARNING = 54121
        private const val REQUEST_ADD_BANK_ACCOUNT = 9498
        private const val REQUEST_EVENT_GUEST_OPTIONS = 121069
        private const val REQUEST_ADD_CONTACTS = 9508
        private const val REQUEST_IDV = 12227
        private const val REQUEST_ERROR_SCREEN = 33138
        private const val REQUEST_CARD_ACTIVATION = 2129
        private const val REQUEST_EVENT_VALIDATORS = 952348
        private const val REQUEST_PAST_ATTENDEES = 952346
        private const val REQUEST_EVENT_GUESTS = 13093
        private const val REQUEST_EVENT_EDIT = 18573
        private const val REQUEST_WALLET_DELETE = 49160
        private const val REQUEST_GROUP_EXPENSE = 10098
        private const val REQUEST_SETTLE_UP = 1421

        // The passcode tutorial's confirm button: set a passcode, answered under REQUEST_SET_PASSCODE.
        @JvmStatic
        fun showBottomSheet(navigator: AppNavigator, activity: Activity) = navigator.openSetPasscode(activity)
    }

    /**
     * Usable anywhere a () -> AppNavigator supplier is expected.
     */
    object InstanceProvider : () -> AppNavigator {
        override fun invoke(): AppNavigator {
            return getInstance()
        }
    }

    /**
     * The JVM initializes a nested object's class once, on first use. The private constructor plus
     * this holder makes INSTANCE the only AppNavigator.
     */
    private object Holder {
        val INSTANCE = AppNavigator()
    }

    /**
     * Maps the feature switch to the tab key MainActivity is asked to show. Every event screen
     * roots its back stack through this, so both keys must stay valid tab names.
     */
    private fun eventsTab(isNewEventsTabOn: Boolean): String =
        if (isNewEventsTabOn) "events_tabs" else "events_old"

    private fun openUri(context: Context, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context. Uri.parse does not validate the string, so a malformed or unhandled URI
        // surfaces as ActivityNotFoundException from startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(context, intent)
    }

    /**
     * Only openActivityTransactionDetail uses this root.
     */
    private fun activitiesTransactionsStack(context: Context): TaskStackBuilder =
        mainStack(context, "activities_tab_transactions")

    /**
     * TaskStackBuilder.startActivities() adds NEW_TASK, CLEAR_TASK and TASK_ON_HOME to the first
     * intent, so every stack-based open replaces the current task. Intents are stacked in the
     * order added: the last one is shown, and Back walks toward MainActivity.
     */
    private fun startFromFeed(context: Context, intent: Intent) {
        mainStack(context, "feed").addNextIntent(intent).startActivities()
    }

    /**
     * This is the same task-replacing launch as startFromFeed, rooted at MainActivity's "groups"
     * tab. From any screen, Back from the group screen therefore leads to that tab and not to the
     * caller.
     */
    private fun startFromGroups(context: Context, intent: Intent) {
        mainStack(context, "groups").addNextIntent(intent).startActivities()
    }

    // From a screen, the screen stays beneath and reads the answer under requestCode.
    private fun startFromGroupsForResult(context: Context, intent: Intent, requestCode: Int) =
        if (context is Activity) context.startActivityForResult(intent, requestCode) else startFromGroups(context, intent)

    /**
     * Returns the builder unstarted so callers can push more screens before startActivities, as
     * openStatements and openAddCard do. openPendingView starts it with nothing added, which
     * leaves MainActivity on the "transactions" tab as the only screen in the task.
     */
    private fun transactionsStack(context: Context): TaskStackBuilder =
        mainStack(context, "transactions")

    /**
     * This is equivalent to transactionsStack(context) followed by one addNextIntent. Both helpers
     * build the same "transactions" root, so the two call styles behave identically.
     */
    private fun startFromTransactions(context: Context, intent: Intent) {
        mainStack(context, "transactions").addNextIntent(intent).startActivities()
    }

    /**
     * Back stack is MainActivity on the transactions tab, then PromotionsActivity, then the
     * target. Back from a promotion detail returns to the promotions list, not straight to the
     * tab.
     */
    private fun startFromPromotions(context: Context, intent: Intent) {
        transactionsStack(context)
            .addNextIntent(PromotionsActivity.createIntent(context))
            .addNextIntent(intent)
            .startActivities()
    }

    // Back stack rooted at MainActivity showing the given tab.
    private fun mainStack(context: Context, tabToShow: String): TaskStackBuilder =
        TaskStackBuilder.create(context).addNextIntent(MainActivity.createTabIntent(context, tabToShow))

    /**
     * Only the two openWalletSettings overloads root on the "savings" tab.
     */
    private fun savingsStack(context: Context): TaskStackBuilder =
        mainStack(context, "savings")

    /**
     * This is the single launch point for openUri and openMain. Stack-based opens go through
     * TaskStackBuilder instead and never reach it.
     */
    private fun startActivity(context: Context, intent: Intent) {
        // Calls startActivity on the context as given and adds no flags, unlike openUri. Direct
        // launches that must start a fresh task, such as openOnboardingScreen, openAppUnavailable
        // and openHomeScreenAndClear, set NEW_TASK on the intent themselves before it gets here.
        context.startActivity(intent)
    }

    /**
     * Starts MainActivity directly and builds no back stack, so the existing task is not cleared
     * here. Any task handling comes only from the launch intent itself.
     */
    override fun openMain(context: Context, route: String?, tab: String?) {
        // createLaunchIntent takes tab before route, the reverse of this method's parameter order,
        // so the two are passed in swapped positions here.
        val intentToLaunch = MainActivity.createLaunchIntent(context, tab, route)
        startActivity(context, intentToLaunch)
    }

    /**
     * From any context this replaces the task with the transactions tab plus the confirmation
     * screen. openTransaction, by contrast, starts the same activity for a result when called from
     * an Activity. With extra null, message, phoneName, eventTransaction, groupId, bankDestination
     * and both wallets stay null, and walletAction falls back to origin: origin "deeplink" gives
     * walletAction "deeplink".
     */
    override fun openTxConfirmation(
        context: Context,
        transactionType: String,
        amount: Long,
        currency: String?,
        destination: String?,
        comment: String?,
        requestId: String?,
        txId: String?,
        extra: TxConfirmationExtra?,
        origin: String?,
    ) {
        // Named arguments: createIntent's fifth to seventh parameters are transactionId, message
        // and phoneName, so the values go in by name. A request id travels as the transaction id.
        startFromTransactions(
            context,
            TxConfirmationActivity.createIntent(
                context,
                transactionType,
                amount,
                currency,
                destination,
                transactionId = txId ?: requestId,
                message = extra?.message,
                phoneName = extra?.phoneName,
                comment = comment,
                eventTransaction = extra?.eventTransaction,
                groupId = extra?.groupId,
                bankDestination = extra?.bankDestination,
                fromWallet = extra?.fromWallet,
                toWallet = extra?.toWallet,
                walletAction = extra?.walletAction ?: origin,
            )
        )
    }

    /**
     * Passes no event to CreateEventActivity, whereas openEditEvent and openDuplicateEvent pass
     * one. The stack root follows the switch through eventsTab: true gives "events_tabs" and false
     * gives "events_old".
     */
    override fun openCreateEvent(context: Context, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(CreateEventActivity.createIntent(context, null))
            .startActivities()
    }

    /**
     * Like the other group opens, this clears the task first. A reminder opened from any screen
     * therefore returns to MainActivity's groups tab on Back.
     */
    override fun openGroupRemind(context: Context, groupId: String) {
        startFromGroups(context, GroupRemindActivity.createIntent(context, groupId))
    }

    /**
     * Opens the same screen as openInviteWithOption with the flag fixed to false. navigateToInvite
     * and openInviteFriends also land here.
     */
    override fun openInvite(context: Context) {
        startFromTransactions(context, InviteActivity.createIntent(context, false))
    }

    /**
     * Hands control to the FlowRouter singleton with its default options. No stack is built here,
     * so any task handling is left to FlowRouter.
     */
    override fun startRouterFlow(context: Context) {
        FlowRouter.getInstance().startFlow(context)
    }

    /**
     * Both values go to the factory unchecked, and either may be null.
     * dispatchDeeplinkToPublicProfile passes a share link in the username slot, while
     * navigateToProfile, openHostProfile and openMemberProfile pass only a user id.
     */
    override fun openPublicProfile(context: Context, userId: String?, username: String?) {
        startFromFeed(context, PublicProfileActivity.createIntent(context, userId, username))
    }

    override fun openInviteWithOption(context: Context, option: Boolean) {
        startFromTransactions(context, InviteActivity.createIntent(context, option))
    }

    override fun openOldRoute(context: Context, oldRoute: String) {
        // The whole route string is treated as a URI and dispatched to whatever handles
        // ACTION_VIEW for it, inside or outside the app.
        openUri(context, oldRoute)
    }

    override fun openPromotionDetail(context: Context, promotionId: String) {
        startFromPromotions(context, PromotionDetailActivity.createIntent(context, promotionId))
    }

    override fun openSubscriptionDetail(context: Context, subscriptionId: String) {
        // Subscription screens root at "galvoria_tab", not the transactions tab that most other
        // screens here use.
        mainStack(context, "galvoria_tab")
            .addNextIntent(SubscriptionsDetailActivity.createIntent(context, subscriptionId))
            .startActivities()
    }

    /**
     * The screen is started on the stack, not for a result, so whoever calls this gets no answer
     * back. openBankTransfer falls back to it from a non-Activity context, and
     * openBankTransferFlow always opens it.
     */
    override fun openBankAccountSelection(context: Context) {
        transactionsStack(context).addNextIntent(BankAccountSelectionActivity.createIntent(context)).startActivities()
    }

    override fun addContact(context: Context, phone: String, contactName: String) {
        // "phone" and "name" are the keys the contacts insert screen reads, matching
        // ContactsContract.Intents.Insert.PHONE and NAME. This bypasses the startActivity wrapper
        // and adds no task flags.
        val intent = Intent(Intent.ACTION_INSERT)
        // This MIME type is ContactsContract.Contacts.CONTENT_TYPE, the contacts directory type,
        // which routes ACTION_INSERT to the system contact editor.
        intent.type = "vnd.android.cursor.dir/contact"
        intent.putExtra("phone", phone)
        intent.putExtra("name", contactName)
        context.startActivity(intent)
    }

    /**
     * Opens the user's own profile screen; navigateToEditProfile and openPersonalInfo come here.
     * The overload openProfile(context, userId) opens a public profile instead.
     */
    override fun openProfile(context: Context) {
        startFromTransactions(context, ProfileActivity.createIntent(context))
    }

    /**
     * openTxConfirm, openGalvoRiaConfirm and navigateToCardTransaction all forward here with the
     * same info object.
     */
    override fun openGalvoRiaConfirmTx(context: Context, info: GalvoRiaTxInfo) {
        startFromTransactions(context, GalvoRiaConfirmTxActivity.createIntent(context, info))
    }

    /**
     * Uses the same activity and root as openQrCode, but the intent is built with createMyQrIntent
     * rather than createScanIntent.
     */
    override fun openSecondaryQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.createMyQrIntent(context)).startActivities()
    }

    /**
     * Here the promotions list is the top screen. startFromPromotions puts this same list
     * underneath a promotion detail.
     */
    override fun openPromotions(context: Context) {
        startFromTransactions(context, PromotionsActivity.createIntent(context))
    }

    /**
     * Passes false and no KYC error; the three-argument overload further down forwards both.
     * navigateToIdv, openIdentityVerification, showPromptScreen and openVerification all reach
     * this form.
     */
    override fun openPrepareIdv(context: Context) {
        startFromTransactions(context, OnboardingPrepareIdvActivity.createIntent(context, false))
    }

    /**
     * Opens the detail from an id alone; openGroupDetailInfo uses newIntent with a full GroupInfo
     * instead. navigateToGroup, navigateToEditGroup and several openGroup* aliases land here.
     */
    override fun openGroupDetail(context: Context, groupId: String) {
        startFromGroups(context, GroupDetailActivity.newIntentById(context, groupId))
    }

    /**
     * Uses the no-argument factory. openCreateWallet and navigateToCreateWalletFlow instead pass a
     * null WalletInfo to the overload, which calls createIntent with that argument.
     */
    override fun openWalletSettings(context: Context) {
        savingsStack(context).addNextIntent(WalletSettingsActivity.createIntent(context)).startActivities()
    }

    /**
     * Builds the detail from two ids; openExpenseDetail passes the whole GroupExpense object to
     * createIntent instead.
     */
    override fun openGroupExpenseDetail(context: Context, groupId: String, expenseId: String) {
        startFromGroups(context, GroupExpenseDetailActivity.createIntentById(context, groupId, expenseId))
    }

    /**
     * Differs from openCardsAndBankAccounts only in calling newIntent with true; both root on the
     * transactions tab.
     */
    override fun openCardsAndBankAccountsWithOption(context: Context) {
        transactionsStack(context)
            .addNextIntent(CardAndBankAccountsActivity.newIntent(context, true))
            .startActivities()
    }

    /**
     * openAccountUpgrade forwards here, so the flag is true on every path through this class.
     */
    override fun openCompliance(context: Context) {
        startFromTransactions(context, ComplianceActivity.createIntent(context, true))
    }

    /**
     * Lists the currencies in a dialog; the one picked comes back to the fragment as an OK
     * result of request 15417 (AddBankAccountFragment's REQ_CURRENCY) under "arg_currency".
     */
    fun openCurrencyList(fragment: Fragment, currencies: List<com.melletix.data.model.currency.Currency>) {
        // Each row reads the code, " - ", then the name, so code "EUR" and name "Euro" show as
        // "EUR - Euro". which is the tapped row's index into the same list, so currencies[which]
        // is that row's item. The answer reaches the fragment by calling its onActivityResult
        // directly, with no activity started. The cast needs Currency to be Parcelable.
        AlertDialog.Builder(fragment.requireContext())
            .setItems(currencies.map { "${it.code} - ${it.name}" }.toTypedArray()) { _, which ->
                fragment.onActivityResult(15417, Activity.RESULT_OK, Intent().putExtra("arg_currency", currencies[which] as Parcelable))
            }
            .show()
    }

    /**
     * The amount is added as a Long extra, "arg.amount", after the factory builds the intent.
     * openDebtPayment passes a currency symbol here as the currency: amount 1200 with "€" opens a
     * DEPOSIT screen with those two values.
     */
    override fun openDeposit(context: Context, amount: Long, currency: String?) {
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "DEPOSIT", currency = currency).putExtra("arg.amount", amount))
    }

    /**
     * MyAccountDetailsActivity is pushed under StatementsActivity, so Back from statements lands
     * on account details before the main tab.
     */
    override fun openStatements(context: Context) {
        transactionsStack(context)
            .addNextIntent(MyAccountDetailsActivity.createIntent(context))
            .addNextIntent(StatementsActivity.createIntent(context))
            .startActivities()
    }

    override fun openGalvoRiaRouterTx(context: Context, requestId: String) {
        startFromTransactions(context, GalvoRiaRouterTxActivity.createIntent(context, requestId))
    }

    override fun openRewardProgramInfo(context: Context, rewardId: String) {
        // RewardsMainActivity sits beneath the program info screen, so Back returns to the rewards
        // home rather than the tab.
        transactionsStack(context)
            .addNextIntent(RewardsMainActivity.createIntent(context))
            .addNextIntent(RewardsProgramInfoActivity.createIntent(context, rewardId))
            .startActivities()
    }

    override fun openReferralsSelector(context: Context, selectedIds: ArrayList<String>?) {
        // The referrals selector roots at the "invite" tab. Invite screens opened through
        // openInvite root at "transactions" instead.
        mainStack(context, "invite")
            .addNextIntent(ReferralsSelectorActivity.createIntent(context, selectedIds))
            .startActivities()
    }

    /**
     * promoCode may be null; openPromoCodeScreen passes null to open the screen with no code.
     */
    override fun openPromoCode(context: Context, promoCode: String?) {
        startFromTransactions(context, PromoActivity.createIntent(context, promoCode))
    }

    /**
     * navigateToSplitDetail and navigateToTransaction also land here. The latter turns its Long id
     * into text first, so 42L becomes "42".
     */
    override fun openTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.createIdIntent(context, txId))
            .startActivities()
    }

    /**
     * Opens the detail by id; openWallet and the openWalletDetail overload pass a whole WalletInfo
     * to newIntent instead.
     */
    override fun openWalletDetail(context: Context, walletId: String) {
        startFromTransactions(context, WalletDetailActivity.newIntentById(context, walletId))
    }

    /**
     * navigateToWallet, navigateToCurrency and openWalletListScreen all open this list.
     */
    override fun openWalletList(context: Context) {
        startFromTransactions(context, WalletListActivity.createIntent(context))
    }

    override fun openAddCard(context: Context) {
        // CardAndBankAccountsActivity is placed beneath AddCardActivity, so leaving the add-card
        // flow returns to the card list.
        transactionsStack(context)
            .addNextIntent(CardAndBankAccountsActivity.newIntent(context))
            .addNextIntent(AddCardActivity.newIntent(context, flow = AddCardFlow.ADD_NEW_CARD))
            .startActivities()
    }

    override fun openMultipleTxConfirmation(
        context: Context,
        transactionType: String,
        amount: Long,
        currency: String,
        destinations: List<Contact>,
        comment: String?,
        note: String?,
        option: Boolean,
    ) {
        // currency is non-null here, unlike openTxConfirmation. destinations carries Contact
        // objects rather than a single destination string.
        startFromTransactions(
            context,
            TxConfirmationActivity.createGroupIntent(
                context,
                transactionType,
                amount,
                currency,
                destinations,
                comment,
                note,
                isEditable = option,
            )
        )
    }

    override fun openMyAccountDetails(context: Context) {
        transactionsStack(context).addNextIntent(MyAccountDetailsActivity.createIntent(context)).startActivities()
    }

    /**
     * The token goes to the confirmation screen as given; nothing here checks it.
     */
    override fun openGroupJoinConfirmation(context: Context, groupToken: String) {
        startFromGroups(context, GroupJoinConfirmationActivity.createIntent(context, groupToken))
    }

    /**
     * Both flags are false here. openRewardsRouter passes the caller's values, and
     * openRewardsScreen starts the same intent for a result under a code the caller chooses.
     */
    override fun openRewards(context: Context) {
        transactionsStack(context)
            .addNextIntent(RewardsRouterActivity.createIntent(context, false, false))
            .startActivities()
    }

    /**
     * The one-argument factory, with no enableBack; the overload below forwards that flag.
     * openRaiseLimit and openScreen forward to this form.
     */
    override fun openTierLimits(context: Context) {
        startFromTransactions(context, TierLimitsActivity.createIntent(context))
    }

    override fun openSubscriptions(context: Context) {
        mainStack(context, "galvoria_tab")
            .addNextIntent(SubscriptionsMainActivity.createIntent(context))
            .startActivities()
    }

    /**
     * Starts full IDV with no VerificationIdv, on the stack. openIdVerification passes one and
     * starts the flow for a result under REQUEST_IDV instead.
     */
    override fun openIntentScreen(context: Context) {
        transactionsStack(context).addNextIntent(IdvActivity.createIntent(context, IdvActivity.FlowData.FullIdvFlowData(null))).startActivities()
    }

    override fun openQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.createScanIntent(context)).startActivities()
    }

    /**
     * The id is passed as the request id, not as the transaction id used by openTransactionDetail.
     * The two calls open the same activity in different modes.
     */
    override fun openRelatedTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.createIdIntent(context, requestId = txId))
            .startActivities()
    }

    /**
     * navigateToSearch passes its query here as the hashtag.
     */
    override fun openHashtag(context: Context, hashtag: String) {
        startFromFeed(context, HashtagActivity.createIntent(context, hashtag))
    }

    /**
     * navigateToLanguage and navigateToNotificationSettings also open this screen.
     */
    override fun openProfileSettings(context: Context) {
        startFromTransactions(context, ProfileSettingsActivity.createIntent(context))
    }

    /**
     * Works like openEventDetail, but the detail factory also gets the ticket id; the root tab
     * follows the same switch.
     */
    override fun openEventTicket(context: Context, eventId: String, ticketId: String, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(EventDetailActivity.newIntentWithTicket(context, eventId, ticketId))
            .startActivities()
    }

    override fun openGalvoRiaRouter(context: Context) {
        startFromTransactions(context, GalvoRiaRouterActivity.createIntent(context))
    }

    /**
     * navigateToSecurity opens this screen.
     */
    override fun openPin(context: Context) {
        startFromTransactions(context, PinActivity.createIntent(context))
    }

    /**
     * Unlike openTransactionDetail, which roots at "transactions", this roots at
     * "activities_tab_transactions". The detail screen is the same, but Back lands on a different
     * tab.
     */
    override fun openActivityTransactionDetail(context: Context, txId: String) {
        activitiesTransactionsStack(context)
            .addNextIntent(TransactionDetailActivity.createIdIntent(context, txId))
            .startActivities()
    }

    override fun openCardsAndBankAccounts(context: Context) {
        startFromTransactions(context, CardAndBankAccountsActivity.newIntent(context))
    }

    override fun openHappy18Birthday(context: Context) {
        startFromTransactions(context, Happy18BirthdayActivity.createIntent(context))
    }

    /**
     * The amount arrives as text and is stored as a Long under "arg.amount".
     */
    override fun openAmountSelector(
        context: Context,
        type: String?,
        destination: String?,
        amount: String?,
        currency: String?,
        comment: String?,
        source: String?,
    ) {
        // toLongOrNull turns "1500" into 1500 and both "15.50" and null into null, which falls
        // back to 0. A malformed amount therefore opens the selector at zero rather than failing.
        // comment travels as message and source as walletAction.
        startFromTransactions(
            context,
            AmountSelectorActivity.createIntent(context, type, destination, message = comment, currency = currency, walletAction = source)
                .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L)
        )
    }

    /**
     * All seven values go to ContactSelectorActivity.createIntent by position, in this order.
     * openContactsScreen passes "SEND", navigateToRequestMoney and navigateToPaymentRequestFlow
     * pass "REQUEST", and openTransactionConfirmation passes its own type.
     */
    override fun openContactSelector(
        context: Context,
        type: String,
        destinations: ArrayList<String>?,
        amount: Long?,
        currency: String?,
        comment: String?,
        txId: String?,
    ) {
        transactionsStack(context)
            .addNextIntent(ContactSelectorActivity.createIntent(context, type, destinations, amount, currency, comment, txId))
            .startActivities()
    }

    /**
     * destination and destinationName fill the third and fourth positions of the factory, and
     * description becomes message. The amount text is parsed as in openAmountSelector, so "abc"
     * opens at 0.
     */
    override fun openRequest(context: Context, destination: String, amount: String?, description: String?, destinationName: String?) {
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "REQUEST", destination, destinationName, message = description)
            .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L))
    }

    /**
     * openHelp and openFaq open this screen. openAccountClosure builds the same activity with
     * scrollToDeleteAccount set.
     */
    override fun openAccountSettings(context: Context) {
        startFromTransactions(context, AccountSettingsActivity.createIntent(context))
    }

    override fun openGroupMembers(context: Context, members: ArrayList<String>?, createGroup: Boolean) {
        // When creating a group, `members` is ignored and the screen gets a fresh empty list, so
        // any preselected ids are dropped. Only the edit path forwards `members`.
        if (createGroup) {
            startFromGroups(
                context,
                CreateEditGroupActivity.buildMembersIntent(context, CreateEditGroupViewState.CREATE, ArrayList(emptyList()), true)
            )
        } else {
            startFromGroups(context, GroupMembersSelectorActivity.buildIntent(context, members = members))
        }
    }

    override fun openHome(context: Context) {
        // openMain is called with only a context, so route and tab take the default values
        // declared on Navigator, since an override cannot declare its own defaults.
        openMain(context)
    }

    /**
     * dispatchDeeplinkToEventDetail always passes true here, so event deep links root on
     * "events_tabs".
     */
    override fun openEventDetail(context: Context, eventId: String, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(EventDetailActivity.newIntent(context, eventId))
            .startActivities()
    }

    override fun openRouterFlow(context: Context) {
        // The named arguments ask FlowRouter to clear the task, start a new one and skip the
        // animation. startRouterFlow calls startFlow with no such options.
        FlowRouter.getInstance().openFlow(context, clearTask = true, newTask = true, animate = false)
    }

    override fun openDalneTecSettings(context: Context) {
        transactionsStack(context).addNextIntent(DalneTecSettingsActivity.createIntent(context)).startActivities()
    }

    /**
     * Opens the tutorial with no flags; the overload that takes a flags list builds the same
     * stack.
     */
    override fun openGalvoRiaTutorial(context: Context) {
        transactionsStack(context).addNextIntent(GalvoRiaTutorialActivity.createIntent(context)).startActivities()
    }

    /**
     * openMerchants and openAllPrograms both open this list.
     */
    override fun openRewardsMerchantList(context: Context) {
        transactionsStack(context).addNextIntent(RewardsMerchantListActivity.createIntent(context)).startActivities()
    }

    // The Navigator's navigateTo*/dispatchDeeplinkTo* names, each on the open* method that starts
    // the same screen.
    override fun navigateToScanner(context: Context) = openQrCode(context)
    /**
     * Login, logout and onboarding all reach openOnboardingScreen, which clears the task.
     */
    override fun navigateToLogin(context: Context) = openOnboardingScreen(context)
    override fun navigateToLogout(context: Context) = openOnboardingScreen(context)
    override fun navigateToOnboarding(context: Context) = openOnboardingScreen(context)
    /**
     * The URL goes to ACTION_VIEW through openWebUrl, not to SecureWebActivity.
     */
    override fun navigateToWebPage(context: Context, url: String, title: String, showToolbar: Boolean) = openWebUrl(context, url)
    override fun navigateToHome(context: Context) = openHome(context)
    /**
     * eventsTab(true) gives "events_tabs", so the list opens on the new events tab whatever the
     * feature switch holds.
     */
    override fun navigateToEventList(context: Context) = openMain(context, tab = eventsTab(true))
    override fun navigateToPermissions(context: Context) = openAppSettings(context)
    override fun navigateToAddFunds(context: Context) = openDeposit(context)
    /**
     * Opens a WITHDRAW amount screen with no bank account attached. openWithdrawFromAccount, by
     * contrast, adds one under "arg.bank"; openWithdraw forwards here.
     */
    override fun navigateToWithdraw(context: Context) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "WITHDRAW"))
    override fun navigateToRequestMoney(context: Context) = openContactSelector(context, "REQUEST")
    override fun navigateToChatThread(context: Context, threadId: String) = openHome(context)
    override fun navigateToCreateEvent(context: Context) = openCreateEvent(context)
    /**
     * An amount of "250" gives 250, while "2.50" gives 0 because toLongOrNull rejects the decimal.
     * Currency is null, and requestId is passed by name.
     */
    override fun navigateToPaymentRequest(context: Context, requestId: String, paymentTo: String, amount: String) =
        openTxConfirmation(context, "REQUEST_PAY", amount.toLongOrNull() ?: 0L, null, paymentTo, requestId = requestId)
    override fun navigateToCurrency(context: Context, currencySelectedId: String) = openWalletList(context)
    override fun navigateToLanguage(context: Context) = openProfileSettings(context)
    override fun navigateToTransaction(context: Context, id: Long, type: String) = openTransactionDetail(context, id.toString())
    /**
     * The tab keys ("money" here, "feed" and "feed/world" below) are passed to openMain unchanged
     * and build no stack, unlike the stacked opens.
     */
    override fun navigateToBalance(context: Context) = openMain(context, tab = "money")
    override fun navigateToRewards(context: Context) = openRewards(context)
    /**
     * recipientId travels as contactId and currencyExtra as currency, on a "SEND" amount screen.
     */
    override fun navigateToTransfer(context: Context, recipientId: String, currencyExtra: String) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "SEND", contactId = recipientId, currency = currencyExtra))
    /**
     * A non-override overload for moving money between wallets: it uses type "WALLET_SEND" and
     * passes no destination. Because it is not an override, callers holding only a Navigator
     * cannot reach it.
     */
    fun navigateToTransfer(context: Context, fromWallet: WalletInfo?, toWallet: WalletInfo?, walletAction: String?) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "WALLET_SEND", fromWallet = fromWallet, toWallet = toWallet, walletAction = walletAction))
    override fun navigateToProfile(context: Context, userId: String) = openPublicProfile(context, userId)
    override fun navigateToFeed(context: Context) = openMain(context, tab = "feed")
    override fun navigateToEditProfile(context: Context, userId: String) = openProfile(context)
    /**
     * values().first() is the first constant in declaration order, so reordering AddContactsConfig
     * changes what this opens.
     */
    override fun navigateToContacts(context: Context) = openAddContacts(context, AddContactsConfig.values().first())
    override fun navigateToNotifications(context: Context) =
        startFromTransactions(context, NotificationsActivity.createIntent(context))
    override fun navigateToSettings(context: Context) = openSettings(context)
    /**
     * About, terms and privacy all open the same LegalActivity intent, with no argument that tells
     * them apart.
     */
    override fun navigateToAbout(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToTerms(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToPrivacy(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToHelp(context: Context) = openHelp(context)
    override fun navigateToQrCode(context: Context, data: String) = openQrCode(context)
    override fun navigateToEvent(context: Context, eventId: String) = openEventDetail(context, eventId)
    override fun navigateToCardTransaction(context: Context, cardTxInfo: GalvoRiaTxInfo) = openGalvoRiaConfirmTx(context, cardTxInfo)
    override fun navigateToCreateWallet(context: Context) = openWalletSettings(context)
    override fun navigateToUrl(context: Context, url: String) = openWebUrl(context, url)
    override fun navigateToMore(context: Context) = openSettings(context)
    override fun navigateToUserProfile(context: Context, userId: String) = openPublicProfile(context, userId)
    override fun navigateToInvite(context: Context, fromHome: Boolean) = openInvite(context)
    /**
     * Started directly, with no stack and no flags, like openLoginEmail.
     */
    override fun navigateToSignIn(context: Context, emailOrPhone: String) =
        startActivity(context, LoginEmailActivity.createIntent(context))
    /**
     * The share link fills the username position of openPublicProfile.
     */
    override fun dispatchDeeplinkToPublicProfile(context: Context, profileId: String?, shareLink: String?) =
        openPublicProfile(context, profileId, shareLink)
    override fun navigateToNotificationSettings(context: Context) = openProfileSettings(context)
    override fun navigateToSecurity(context: Context) = openPin(context)
    override fun navigateToWallet(context: Context) = openWalletList(context)
    override fun navigateToSearch(context: Context, query: String, tab: String) = openHashtag(context, query)
    override fun navigateToGroup(context: Context, groupId: String) = openGroupDetail(context, groupId)
    override fun navigateToEditGroup(context: Context, groupId: String) = openGroupDetail(context, groupId)
    override fun navigateToTutorial(context: Context) = openGalvoRiaTutorial(context)
    /**
     * "feed/world" is passed as the tab key unchanged, the same way "feed" is for navigateToFeed.
     */
    override fun navigateToExplore(context: Context) = openMain(context, tab = "feed/world")
    override fun navigateToInbox(context: Context) = navigateToNotifications(context)
    override fun navigateToContactDetail(context: Context, contactId: String) = openPublicProfile(context, contactId)
    override fun navigateToSplitDetail(context: Context, splitId: String) = openTransactionDetail(context, splitId)
    override fun navigateToCardDetail(context: Context, cardId: String) = openCardsAndBankAccounts(context)
    /**
     * Maps address to contactPhone, receiver to contactName, note to message and actionId to
     * contactId. The amount text is parsed as elsewhere, so "abc" opens at 0.
     */
    override fun dispatchDeeplinkToSend(context: Context, address: String?, amount: String?, receiver: String?, note: String?, reference: String?, actionId: String?) =
        startFromTransactions(
            context,
            AmountSelectorActivity.createSendIntent(context, contactPhone = address, contactName = receiver, message = note, contactId = actionId)
                .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L)
        )
    /**
     * createMessageIntent takes text before action, the reverse of this method's parameters. The
     * intent is started directly, so no back stack is built.
     */
    override fun dispatchDeeplinkToMain(context: Context, action: String?, text: String?) {
        startActivity(context, MainActivity.createMessageIntent(context, text, action))
    }
    override fun dispatchDeeplinkToContactChooser(context: Context, type: String, destinations: ArrayList<String>?, amount: Long?, currency: String?, comment: String?, txId: String?) =
        openContactSelector(context, type, destinations, amount, currency, comment, txId)
    override fun navigateToReferralsSelector(context: Context, referrals: ArrayList<String>?) = openReferralsSelector(context, referrals)
    /**
     * The third argument, true, sends every deep link into openGroupMembers' create branch,
     * whatever isTransfer holds.
     */
    override fun dispatchDeeplinkToCreateGroup(context: Context, referrals: ArrayList<String>?, isTransfer: Boolean) =
        openGroupMembers(context, referrals, true)
    override fun dispatchDeeplinkToEventDetail(context: Context, eventId: String, isLink: Boolean) = openEventDetail(context, eventId, true)
    /**
     * preselected true gives isEditable false. title fills the comment position of
     * createGroupIntent, and splitId goes in as txId, under type "SPLIT_REQUEST".
     */
    override fun dispatchDeeplinkToSplitConfirmation(context: Context, splitId: String, amount: Long, currency: String, contacts: List<Contact>, title: String?, photo: String?, preselected: Boolean) =
        startFromTransactions(
            context,
            TxConfirmationActivity.createGroupIntent(context, "SPLIT_REQUEST", amount, currency, contacts, title, txId = splitId, isEditable = !preselected)
        )
    /**
     * By position, token becomes the destination, id the transaction id, note the message and null
     * the phone name; the event transaction is passed by name.
     */
    override fun dispatchDeeplinkToConfirmation(context: Context, type: String, amount: Long, currency: String, token: String, id: String?, link: String?, note: String?, transaction: EventTransaction?, photo: String?) =
        startFromTransactions(
            context,
            TxConfirmationActivity.createIntent(context, type, amount, currency, token, id, note, null, eventTransaction = transaction)
        )
    /**
     * Always opens the v2 editor on the "events_tabs" root.
     */
    override fun dispatchDeeplinkToCreateEventV2(context: Context, isLink: Boolean) = openEventEditor(context)

    // Screens and actions the app's callers ask for by these names.
    fun openOnboardingScreen(context: Context) {
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the task before onboarding
        // starts, so Back from onboarding leaves the app. openLogin, openWelcome, logout and the
        // navigateTo login, logout and onboarding methods all end here.
        startActivity(context, OnboardingActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun openLogin(context: Context) = openOnboardingScreen(context)

    fun openWelcome(context: Context) = openOnboardingScreen(context)

    /**
     * openUrl, openWebPage, openUrlFromView, navigateToUrl and navigateToWebPage all reach openUri
     * through this.
     */
    fun openWebUrl(context: Context, url: String) = openUri(context, url)

    /**
     * A new router is built on each call and given this navigator, so whatever route it resolves
     * is opened through AppNavigator again.
     */
    fun openDeeplink(context: Context, deeplink: String) {
        com.melletix.utils.DeepLinkRouter.factory.create(context, this).handleRoute(deeplink)
    }

    fun openHomeScreen(context: Context) = openHome(context)

    // The callers' permission prompts: the phone's settings for the app.
    fun openStartScreen(context: Context) = openAppSettings(context)

    /**
     * featureFlags defaults to null; navigateToSettings and navigateToMore pass none.
     */
    fun openSettings(context: Context, featureFlags: List<String>? = null) {
        startFromTransactions(context, SettingsActivity.createIntent(context, featureFlags))
    }

    fun openAppSettings(context: Context) {
        // fromParts("package", packageName, null) yields "package:" plus the name, for example
        // "package:a.b" for package a.b, which is the form ACTION_APPLICATION_DETAILS_SETTINGS
        // reads. navigateToPermissions, openStartScreen and showDefaultDialog open this page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        startActivity(context, intent)
    }

    fun openPlayStore(context: Context) = openUri(context, "market://details?id=" + context.packageName)

    /**
     * Clears the task in the same way as openOnboardingScreen; openAppUnavailableScreen forwards
     * here.
     */
    fun openAppUnavailable(context: Context) {
        startActivity(context, AppUnavailableActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    // The contacts pickers read the add-contacts answer under REQUEST_ADD_CONTACTS (ContactsPermissionPresenter.listenForDelegate).
    fun openAddContacts(context: Context, config: AddContactsConfig) =
        startForResult(context, AddContactsActivity.createIntent(context, config), REQUEST_ADD_CONTACTS)

    /**
     * Roots on the feed tab, like openPublicProfile and openHashtag.
     */
    fun openLikes(context: Context, entryId: String) = startFromFeed(context, LikesListActivity.createIntent(context, entryId))

    fun openPublicProfileById(context: Context, userId: String?) = openPublicProfile(context, userId)

    /**
     * amount may be null and is forwarded as is.
     */
    fun openFriendsTutorial(context: Context, amount: Long?) =
        startFromTransactions(context, FriendsInVerseTutorialActivity.createIntent(context, amount))

    fun shareText(context: Context, url: String, message: String) {
        // The text is the message, a space, then the URL, trimmed: message "" with url "x" gives "
        // x", which trims to "x". createChooser with a null title shows the system chooser even
        // when a default share app is set.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (message + " " + url).trim())
        startActivity(context, Intent.createChooser(intent, null))
    }

    fun sendSms(context: Context, text: String, phone: String?) {
        // With phone null the URI is just "smsto:", so the messaging app opens with no recipient.
        // "sms_body" is the extra that messaging apps read for the prefilled text.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone ?: ""))).putExtra("sms_body", text)
        startActivity(context, intent)
    }

    fun shareToWhatsApp(context: Context, text: String, phone: String?) {
        // setPackage limits the intent to WhatsApp. When WhatsApp is not installed, startActivity
        // throws ActivityNotFoundException instead of offering other apps.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp").putExtra(Intent.EXTRA_TEXT, text)
        if (phone != null) intent.putExtra("jid", phone.filter { it.isDigit() } + "@s.whatsapp.net")
        startActivity(context, intent)
    }

    fun sendEmail(context: Context, to: String, subject: String? = null, cc: String? = null, body: String? = null) {
        // "mailto:" carries no address; the recipient goes in EXTRA_EMAIL as a one-element array.
        // A null subject or body is still put on the intent, as a null extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        // CC is added only when given, as a one-element array like the recipient.
        if (cc != null) intent.putExtra(Intent.EXTRA_CC, arrayOf(cc))
        startActivity(context, intent)
    }

    // Account, passcode, login and verification screens.
    // Ends the session on the server and clears it here (as BaseFragment.performLogout), then opens onboarding.
    fun logout(context: Context, requestCode: Int = 0, forceLogoutAndGoToLogin: Boolean = false) {
        // The onboarding open is attached through doOnErrorOrSuccessAction, and subscribe gets an
        // empty error lambda, so a failure is swallowed here. The subscription is not kept, so
        // nothing cancels the call if the calling screen goes away.
        SessionPresenter.create().performLogout()
            .doOnErrorOrSuccessAction { openOnboardingScreen(context) }
            .subscribe({}, {})
    }

    fun openHomeScreenAndClear(context: Context) {
        // Passes tab null with NEW_TASK and CLEAR_TASK, so the task is emptied and MainActivity
        // starts alone. openMain, by contrast, clears nothing itself.
        startActivity(context, MainActivity.createTabIntent(context, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun navigateToMain(context: Context) = openHome(context)

    fun openNextStep(context: Context) = openHome(context)

    /**
     * openVerificationRequired and openIdvResult also open this screen.
     */
    fun openIdvMissing(context: Context) = startFromTransactions(context, IdvMissingActivity.createIntent(context))

    /**
     * Started directly, with no stack and no result.
     */
    fun openPasscodeMandatory(context: Context) = startActivity(context, PasscodeMandatoryActivity.createIntent(context))

    fun openSetPasscode(context: Context) {
        // Differs from openCreatePasscode only in the second boolean (true here, false there) and
        // in the request code.
        val intent = CreatePasscodeActivity.createIntent(context, PasscodeFlow.NEW, false, true, true)
        // An inline form of startForResult: from a non-Activity context the screen starts plainly
        // and no answer comes back.
        if (context is Activity) context.startActivityForResult(intent, REQUEST_SET_PASSCODE) else startActivity(context, intent)
    }

    fun openCreatePasscode(context: Context, passcodeFlow: PasscodeFlow) =
        startForResult(context, CreatePasscodeActivity.createIntent(context, passcodeFlow, false, false, true), REQUEST_PASSCODE_MANAGER)

    fun navigatePasscodeFlow(context: Context, passcodeFlow: PasscodeFlow) = openCreatePasscode(context, passcodeFlow)

    /**
     * Opens the same LoginEmailActivity intent as openLoginEmail and navigateToSignIn.
     */
    fun openForgotPasscode(context: Context) = startActivity(context, LoginEmailActivity.createIntent(context))

    fun navigateToForgotPasscode(context: Context) = openForgotPasscode(context)

    fun openLoginEmail(context: Context) = startActivity(context, LoginEmailActivity.createIntent(context))

    /**
     * All three values go to the code screen as given; none is checked here.
     */
    fun openLoginEmailCode(context: Context, verificationId: String, email: String, authKeyId: String) =
        startActivity(context, LoginEmailCodeActivity.createIntent(context, verificationId, email, authKeyId))

    fun openPasscodeExplanation(context: Context) = startActivity(context, PasscodeExplanationActivity.createIntent(context))

    /**
     * The passcode is put on ActivateBiometricsActivity's intent; startActivityDirect forwards
     * here.
     */
    fun openPasscodeResult(context: Context, passcode: String) =
        startForResult(context, ActivateBiometricsActivity.createIntent(context, passcode), REQUEST_PASSCODE_RESULT)

    fun startActivityDirect(context: Context, passcode: String) = openPasscodeResult(context, passcode)

    // Passcode creation in checkpoint mode, once the success screen is done: its caller (the mandatory-passcode
    // intro, the card's passcode tutorial) reads the OK under REQUEST_SET_PASSCODE.
    fun onSetupStart(context: Context) {
        (context as Activity).setResult(Activity.RESULT_OK)
        // The cast on the line above smart-casts context to Activity here, and it throws
        // ClassCastException for any other context. No result Intent is set, so the caller gets
        // RESULT_OK with null data.
        context.finish()
    }

    /**
     * The challenge string is passed through without being read.
     */
    fun openScaChallenge(context: Context, challenge: String) =
        startForResult(context, SCAChallengeActivity.createIntent(context, challenge), REQUEST_SCA_CHALLENGE)

    /**
     * forgotPin forwards here.
     */
    fun openResetPin(context: Context) = startActivity(context, ResetPinActivity.createIntent(context))

    fun forgotPin(context: Context) = openResetPin(context)

    fun openNotifications(context: Context) = navigateToNotifications(context)

    /**
     * Started directly, with no stack.
     */
    fun openGdprWeb(context: Context) = startActivity(context, GDPRWebActivity.createIntent(context))

    // Onboarding goes on (its deeplink) once the verification answers under REQUEST_IDV.
    fun openIdVerification(context: Context, verificationIdv: VerificationIdv?) =
        startForResult(context, IdvActivity.createIntent(context, IdvActivity.FlowData.FullIdvFlowData(verificationIdv)), REQUEST_IDV)

    // Sign-up's next step for a user who came with no code (one with a code gets navigateWithCode).
    fun openVerificationError(context: Context) = startActivity(context, OnboardingOrganicWelcomeScreenActivity.createIntent(context))

    /**
     * Opens the same activity as openEnterPromoCode, which passes a null code.
     */
    fun navigateWithCode(context: Context, code: String) = startActivity(context, PromoOnboardingActivity.createIntent(context, code))

    fun navigateToIdv(context: Context) = openPrepareIdv(context)

    fun openIdentityVerification(context: Context) = openPrepareIdv(context)

    fun openEnterPromoCode(context: Context) = startActivity(context, PromoOnboardingActivity.createIntent(context, null))

    fun openPromoCodeScreen(context: Context) = openPromoCode(context, null)

    /**
     * The same as openInviteOnboarding with isMgmSource set to true.
     */
    fun openMgmWelcome(context: Context, reward: Reward?) = startActivity(context, InviteOnboardingActivity.createIntent(context, reward, true))

    fun openInviteOnboarding(context: Context, reward: Reward?, isMgmSource: Boolean) =
        startActivity(context, InviteOnboardingActivity.createIntent(context, reward, isMgmSource))

    fun openPromocodeWelcome(context: Context, campaign: String) =
        startActivity(context, OnboardingPromocodeWelcomeActivity.createIntent(context, campaign))

    // The rewards screens retry or close on the error screen's answer under REQUEST_ERROR_SCREEN.
    fun openErrorScreen(context: Context, config: ErrorScreenConfig) =
        startForResult(context, ErrorScreenActivity.createIntent(context, config), REQUEST_ERROR_SCREEN)

    // The screens behind it close or go on when it answers OK under REQUEST_SUCCESS_SCREEN.
    fun openSuccessOperation(activity: Context, config: SuccessOperationConfig) =
        startForResult(activity, SuccessOperationActivity.createIntent(activity, config), REQUEST_SUCCESS_SCREEN)

    /**
     * This and the three aliases after it all forward to openSuccessOperation, so each answers
     * under REQUEST_SUCCESS_SCREEN.
     */
    fun openSuccessScreen(context: Context, config: SuccessOperationConfig) = openSuccessOperation(context, config)

    fun showSuccessScreen(context: Context, config: SuccessOperationConfig) = openSuccessOperation(context, config)

    fun openSuccess(context: Context, config: SuccessOperationConfig) = openSuccessOperation(context, config)

    fun showSuccess(context: Context, config: SuccessOperationConfig) = openSuccessOperation(context, config)

    // Settings and account screens.
    fun openHelp(context: Context) = openAccountSettings(context)

    /**
     * openTerms, openPrivacyNotice, navigateToAbout, navigateToTerms and navigateToPrivacy all
     * show this same LegalActivity intent.
     */
    fun openLegal(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))

    fun openPersonalInfo(context: Context) = openProfile(context)

    fun openCardAndBankAccounts(context: Context) = openCardsAndBankAccounts(context)

    fun openPrivacy(context: Context) = startFromTransactions(context, PrivacyActivity.createIntent(context))

    // The payment screens read the chosen visibility ("arg_visibility") under REQUEST_PAYMENT_VISIBILITY.
    fun openPrivacySelection(context: Context) =
        startForResult(context, PrivacySelectionActivity.createIntent(context), REQUEST_PAYMENT_VISIBILITY)

    fun openPrivacyHelp(context: Context) = startFromTransactions(context, PrivacyHelpActivity.createIntent(context))

    /**
     * ArrayList(contacts) copies the list into the ArrayList type that the factory takes.
     */
    fun openBlockedUsers(context: Context, contacts: List<Contact>) =
        startFromTransactions(context, BlockedUsersActivity.createIntent(context, ArrayList(contacts)))

    /**
     * amount and currency may both be null; openAccountClosureConfirm passes null for both.
     */
    fun openDeleteAccount(context: Context, amount: Long?, currency: String?) =
        startFromTransactions(context, DeleteAccountActivity.createIntent(context, amount, currency))

    fun openDeleteAccountWithdraw(context: Context) = startFromTransactions(context, DeleteAccountWithdrawActivity.createIntent(context))

    fun openAccountDetailsInfo(context: Context) = startFromTransactions(context, MyAccountDetailsInfoActivity.createIntent(context))

    /**
     * This overload forwards enableBack; the one-argument override uses the factory's other form.
     */
    fun openTierLimits(context: Context, enableBack: Boolean) = startFromTransactions(context, TierLimitsActivity.createIntent(context, enableBack))

    // The tier-limits screen goes on to the change after the prepare screen's OK and reloads after the change's.
    fun openResidencePrepare(context: Context) =
        startForResult(context, ResidenceCountryPrepareActivity.createIntent(context), REQUEST_RESIDENCE_PREPARE)

    fun openResidenceChange(context: Context, flow: ResidenceCountryChangeFlow) =
        startForResult(context, ResidenceCountryChangeActivity.newIntent(context, flow), REQUEST_RESIDENCE_CHANGE)

    /**
     * Answers under REQUEST_DOCUMENT_SCANNING. openResidenceCountry, by contrast, opens the result
     * screen for a scan directly.
     */
    fun openDocumentScanning(context: Context, documentScanning: DocumentScanning) =
        startForResult(context, DocumentScanningActivity.createIntent(context, documentScanning), REQUEST_DOCUMENT_SCANNING)

    fun openResidenceCountry(context: Context, documentScanning: DocumentScanning?) {
        // The elvis return leaves the method when documentScanning is null, so nothing starts;
        // only a non-null scan reaches the result screen.
        startActivity(context, DocumentScanningResultActivity.newIntent(context, documentScanning ?: return))
    }

    // Like the success screen, answered under REQUEST_SUCCESS_SCREEN (the compliance form closes on it).
    fun openMinorSuccess(context: Context, coreCountry: Boolean) =
        startForResult(context, MinorSuccessOperationActivity.newIntent(context, coreCountry), REQUEST_SUCCESS_SCREEN)

    /**
     * Both flags go to ElreVikActivity unchanged. openRevokedElreVik opens the revoked screen with
     * only isNewUser.
     */
    fun openElreVik(context: Context, isCoreCountry: Boolean, isNewUser: Boolean) =
        startFromTransactions(context, ElreVikActivity.newIntent(context, isCoreCountry, isNewUser))

    fun openRevokedElreVik(context: Context, isNewUser: Boolean) =
        startFromTransactions(context, RevokedElreVikActivity.newIntent(context, isNewUser))

    /**
     * openScheduledP2p and openScheduledPaymentList forward here.
     */
    fun openScheduledPayments(context: Context) = startFromTransactions(context, ScheduledPaymentListActivity.createIntent(context))

    fun openScheduledPaymentConfig(context: Context, params: ScheduledPaymentParams) =
        startFromTransactions(context, ScheduledPaymentConfigActivity.createIntent(context, params))

    /**
     * An alias of openScheduledPaymentConfig. openTxConfirmationWithO hands the same params type
     * to the confirmation screen instead.
     */
    fun openScheduledPayment(context: Context, params: ScheduledPaymentParams) = openScheduledPaymentConfig(context, params)

    fun openAppUnavailableScreen(context: Context) = openAppUnavailable(context)

    // Rewards, invite, promotions.
    fun openRewardsMain(context: Context) = startFromTransactions(context, RewardsMainActivity.createIntent(context))

    fun openRewardsTutorial(context: Context) = startFromTransactions(context, RewardsTutorialActivity.createIntent(context))

    /**
     * Both flags are forwarded in the same order as the factory's parameters.
     */
    fun openRewardsRouter(context: Context, navigateFromDeeplink: Boolean, hasRewardsCollected: Boolean) =
        startFromTransactions(context, RewardsRouterActivity.createIntent(context, navigateFromDeeplink, hasRewardsCollected))

    /**
     * Both aliases open the same merchant list as openRewardsMerchantList.
     */
    fun openMerchants(context: Context) = openRewardsMerchantList(context)

    fun openAllPrograms(context: Context) = openRewardsMerchantList(context)

    fun openReward(context: Context, rewardId: String) = openRewardProgramInfo(context, rewardId)

    fun openInProgressList(context: Context) = startFromTransactions(context, RewardsInProgressActivity.createIntent(context))

    fun openSeeDetails(context: Context) = startFromTransactions(context, RewardsTotalEarnedActivity.createIntent(context))

    fun openPromotionsScreen(context: Context) = openPromotions(context)

    fun openPromotionDetails(context: Context, promotionId: String) = openPromotionDetail(context, promotionId)

    fun openInviteFriends(context: Context) = openInvite(context)

    // The settings' referral row for a user who can't refer: share the link or invite contacts.
    fun openInviteFriendsDisabled(fragment: Fragment) = showSheet(fragment, InviteOptionsSheet.create())

    /**
     * selectedIds takes Navigator's default value here.
     */
    fun showAddressBook(context: Context) = openReferralsSelector(context)

    fun openReferral(context: Context, id: String, destination: String, referralStatus: ReferralResponse) =
        startFromTransactions(context, ReferralStepsActivity.createIntent(context, id, destination, referralStatus))

    fun showMgmMoreInfo(context: Context, faqUrl: String, referralStatus: ReferralResponse) =
        startFromTransactions(context, InviteHelpActivity.createIntent(context, faqUrl, referralStatus))

    fun openEditReferralCode(context: Context, code: String?, updateDaysLeft: Int) =
        startFromTransactions(context, EditPromoActivity.createIntent(context, code, updateDaysLeft))

    /**
     * Roots on the feed tab.
     */
    fun openAmbassadorInfo(context: Context) = startFromFeed(context, AmbassadorInfoActivity.createIntent(context))

    // Wallets, cards, banks.
    fun openWalletListScreen(context: Context) = openWalletList(context)

    fun openWalletInfo(context: Context) = startFromTransactions(context, WalletInfoActivity.createIntent(context))

    /**
     * The WalletInfo-based detail; openWalletDetail(context, walletInfo) forwards here. The
     * override that takes a wallet id uses newIntentById.
     */
    fun openWallet(context: Context, walletInfo: WalletInfo) = startFromTransactions(context, WalletDetailActivity.newIntent(context, walletInfo))

    fun openWalletDetail(context: Context, walletInfo: WalletInfo) = openWallet(context, walletInfo)

    /**
     * A null walletInfo opens the settings without a wallet; it comes from openCreateWallet,
     * navigateToCreateWalletFlow or openPaymentMethods(activity).
     */
    fun openWalletSettings(context: Context, walletInfo: WalletInfo?) =
        savingsStack(context).addNextIntent(WalletSettingsActivity.createIntent(context, walletInfo)).startActivities()

    fun navigateToCreateWalletFlow(context: Context) = openWalletSettings(context, null)

    fun openCreateWallet(context: Context) = openWalletSettings(context, null)

    /**
     * openWalletSelector forwards here with an Activity.
     */
    fun openSendMoney(context: Context, walletInfo: WalletInfo, mode: WalletSendMoneyMode) =
        startFromTransactions(context, WalletSelectorActivity.createIntent(context, walletInfo, mode))

    // The cards-and-banks list reads a closed account under these request codes.
    fun openBankAccountDetail(context: Context, view: View?, account: BankAccount) {
        val intent = BankAccountDetailActivity.createIntent(context, account)
        // From an Activity, the list stays beneath and reads the answer under
        // REQUEST_BANK_ACCOUNT_DETAIL. From any other context, the detail is stacked on the
        // transactions tab and no answer comes back.
        if (context is Activity) context.startActivityForResult(intent, REQUEST_BANK_ACCOUNT_DETAIL) else startFromTransactions(context, intent)
    }

    fun openCardDetail(context: Context, view: View?, card: Card) {
        val intent = CardDetailActivity.createIntent(context, card)
        // Follows the same pattern as openBankAccountDetail, under REQUEST_CARD_DETAIL.
        if (context is Activity) context.startActivityForResult(intent, REQUEST_CARD_DETAIL) else startFromTransactions(context, intent)
    }

    fun openDalneTec(context: Context) = openDalneTecSettings(context)

    // The payment screens and the Google Pay picker read the added card ("arg.card") under REQUEST_ADD_CARD.
    fun openAddCardOrGooglePay(context: Context, amount: Amount?) =
        startForResult(context, AddCardOrGooglePayActivity.createIntent(context, amount), REQUEST_ADD_CARD)

    // The camera primer hands on the card form's answer ("arg.card") to its caller, under REQUEST_ADD_CARD.
    fun openCardCameraAccess(context: Context, flow: AddCardFlow) =
        startForResult(context, CardCameraAccessActivity.newIntent(context, flow), REQUEST_ADD_CARD)

    /**
     * Started directly, not for a result, so the read-card screen answers no caller.
     */
    fun openCustomReadCard(context: Context, flow: AddCardFlow, isCustomReadCard: Boolean = true) =
        startActivity(context, CustomReadCardActivity.createIntent(context, flow))

    /**
     * A null cardToEdit opens the form for a new card; openDalneTecCard passes null.
     */
    fun openAddCard(context: Context, cardToEdit: CardInfo? = null, manual: Boolean = false, flow: AddCardFlow) =
        startForResult(context, AddCardActivity.newIntent(context, cardToEdit, flow), REQUEST_ADD_CARD)

    /**
     * A plain start with only the flow. openAddCard(context), by contrast, stacks the same form
     * over the card list.
     */
    fun openCreditCard(context: Context, addCardFlow: AddCardFlow) = startActivity(context, AddCardActivity.newIntent(context, flow = addCardFlow))

    // Started for a result (as the add-card form does) so the redirection screen knows its caller.
    fun openAdyenRedirection(context: Context, action: AdyenAction, finishId: String, flow: AddCardFlow) =
        startForResult(context, AdyenRedirectionActivity.newIntent(context, action, finishId, flow), REQUEST_ADYEN)

    /**
     * An alias of openAdyenRedirection, with the same arguments in the same order.
     */
    fun handleAdyenAction(context: Context, action: AdyenAction, finishId: String, flow: AddCardFlow) = openAdyenRedirection(context, action, finishId, flow)

    /**
     * Answers under REQUEST_PAYMENT_METHOD. The Activity overload of openPaymentMethods further
     * down opens wallet creation instead.
     */
    fun openPaymentMethods(context: Context, params: PaymentMethodsParams) =
        startForResult(context, PaymentMethodsActivity.createIntent(context, params), REQUEST_PAYMENT_METHOD)

    // The MB WAY screen's retry: the payment screen sends the deposit again on an OK under REQUEST_DEPOSIT_RESULT.
    fun openMbWay(context: Context) = startForResult(context, MbWayConfirmationActivity.newIntent(context), REQUEST_DEPOSIT_RESULT)

    /**
     * The configuration goes to the fee screen as given, and the answer comes under
     * REQUEST_BANK_TRANSFER_FEE.
     */
    fun openBankTransferFee(context: Context, configuration: BankTransferFeeConfiguration) =
        startForResult(context, BankTransferFeeActivity.createIntent(context, configuration), REQUEST_BANK_TRANSFER_FEE)

    fun openProcessingView(context: Context, type: ProcessingEmotionalType) =
        startActivity(context, ProcessingEmotionalActivity.createIntent(context, type))

    /**
     * The error code and extras go to the screen unchanged. openErrorScreen(context, errorCode,
     * errorExtras) comes here whenever errorExtras is not null.
     */
    fun openDepositError(context: Context, error: String, errorExtras: HashMap<String, String>) =
        startForResult(context, DepositErrorScreenActivity.createIntent(context, error, errorExtras), REQUEST_DEPOSIT_ERROR)

    fun openIdentityVerificationOthers(context: Context, pendingVerification: Boolean) =
        startActivity(context, IdentityVerificationOthersActivity.createIntent(context, pendingVerification))

    fun openIdentityVerificationScreen(context: Context, pendingVerification: Boolean) =
        startActivity(context, IdentityVerificationScreenActivity.createIntent(context, pendingVerification))

    fun openRaiseLimit(context: Context) = openTierLimits(context)

    fun openDepositScreen(context: Context) = openDeposit(context)

    /**
     * Opens the same deposit screen as openDeposit's override, with Navigator's default amount and
     * currency.
     */
    fun openDeposit(context: Context, type: String) = openDeposit(context)

    // Card ("GalvoRia") screens.
    fun openGalvoRiaStatus(context: Context, type: GalvoRiaStatus) = startActivity(context, GalvoRiaStatusActivity.createIntent(context, type))

    fun openGalvoRiaTutorial(context: Context, flags: List<String>?) =
        transactionsStack(context).addNextIntent(GalvoRiaTutorialActivity.createIntent(context, flags)).startActivities()

    /**
     * Opens the card settings with the given flags and false; the flags list may be null.
     */
    fun openSubmitFlags(context: Context, flags: List<String>?) =
        startActivity(context, NewGalvoRiaSettingsActivity.createIntent(context, flags, false))

    fun openDebtBlock(context: Context, userId: String) = startActivity(context, GalvoRiaDebtBlockActivity.newIntent(context, userId))

    fun openTxConfirm(context: Context, info: GalvoRiaTxInfo) = openGalvoRiaConfirmTx(context, info)

    fun openGalvoRiaConfirm(context: Context, info: GalvoRiaTxInfo) = openGalvoRiaConfirmTx(context, info)

    fun openTxExpired(context: Context) = startActivity(context, GalvoRiaExpiredTxActivity.createIntent(context))

    fun openTxRejected(context: Context) = startActivity(context, GalvoRiaRejectTxActivity.createIntent(context))

    fun openDeleteGalvoRia(context: Context) = startActivity(context, GalvoRiaDeleteActivity.createIntent(context))

    /**
     * Shares REQUEST_SET_PASSCODE with openSetPasscode, so the caller reads both answers under one
     * code.
     */
    fun openPasscodeTutorial(context: Context) = startForResult(context, GalvoRiaPasscodeTutorialActivity.createIntent(context), REQUEST_SET_PASSCODE)

    /**
     * Answers under REQUEST_ORDER_FEE.
     */
    fun openOrderFee(context: Context) = startForResult(context, GalvoRiaOrderFeeActivity.createIntent(context), REQUEST_ORDER_FEE)

    fun openOrderError(context: Context, isFree: Boolean) = startActivity(context, GalvoRiaOrderErrorActivity.createIntent(context, isFree))

    /**
     * Opens through openMain, so no stack is built and this call does not clear the task.
     * navigateToCashify and finishFlow come here.
     */
    fun openGalvoRiaTab(context: Context, clear: Boolean) = openMain(context, tab = "galvoria_tab")

    fun navigateToCashify(context: Context, arg: String?) = openGalvoRiaTab(context, true)

    fun finishFlow(context: Context) = openGalvoRiaTab(context, true)

    // The card-order, plastic-order and PIN-tutorial screens read the PIN screens' answer under REQUEST_GALVORIA_PIN,
    // the plastic-order form the shipping details' answer under REQUEST_SHIPPING_DETAILS.
    fun openCreatePinTutorial(context: Context) = startForResult(context, GalvoRiaPinTutorialActivity.createIntent(context, "CREATE"), REQUEST_GALVORIA_PIN)

    /**
     * mode is the text the PIN screen receives: "CREATE" from openCreatePinTutorial, and "CHANGE"
     * by default from openChangePin.
     */
    fun openPinScreen(context: Context, mode: String, handleExternally: Boolean) =
        startForResult(context, GalvoRiaCreatePinActivity.createIntent(context, mode, handleExternally), REQUEST_GALVORIA_PIN)

    /**
     * The core for-result helper. From an Activity, the caller stays beneath and later gets
     * onActivityResult with requestCode. From any other context the screen starts plainly and no
     * answer is delivered, so callers that depend on the answer must pass an Activity.
     */
    private fun startForResult(context: Context, intent: Intent, requestCode: Int) =
        if (context is Activity) context.startActivityForResult(intent, requestCode) else startActivity(context, intent)

    fun openPinSetup(context: Context, mode: String, handleExternally: Boolean) = openPinScreen(context, mode, handleExternally)

    /**
     * The defaults give mode "CHANGE" and handleExternally false.
     */
    fun openChangePin(context: Context, mode: String = "CHANGE", handleExternally: Boolean = false) = openPinScreen(context, mode, handleExternally)

    // The order details close and the card settings reload on the activation's OK under REQUEST_CARD_ACTIVATION.
    fun openCardActivation(context: Context, cardId: String?) =
        startForResult(context, GalvoRiaActivatePlasticActivity.createIntent(context, cardId), REQUEST_CARD_ACTIVATION)

    fun openContinueOrder(context: Context) = startActivity(context, GalvoRiaOrderFormActivity.createIntent(context))

    fun openShippingDetails(context: Context, name: GalvoRiaOrderName, address: GalvoRiaOrderAddress) =
        startForResult(context, GalvoRiaShippingDetailsActivity.createIntent(context, name, address), REQUEST_SHIPPING_DETAILS)

    /**
     * Shown directly; openErrorScreen(context, errorCode) comes here when it has no extras.
     */
    fun openUnsupportedScreen(context: Context, errorCode: String) = startActivity(context, GalvoRiaErrorActivity.createIntent(context, errorCode))

    fun openGooglePayTutorial(context: Context, featureFlags: List<String>?, galvoRia: MasterCardGalvoRia) =
        startActivity(context, GalvoRiaGooglePayTutorialActivity.createIntent(context, featureFlags, galvoRia))

    /**
     * context must be an Activity, or the cast throws ClassCastException. Unlike the other rewards
     * opens, the caller chooses the request code.
     */
    fun openRewardsScreen(context: Context, requestCode: Int) =
        (context as Activity).startActivityForResult(RewardsRouterActivity.createIntent(context, false, false), requestCode)

    /**
     * currencySymbol is passed as openDeposit's currency value.
     */
    fun openDebtPayment(context: Context, amount: Long, currencySymbol: String?) = openDeposit(context, amount, currencySymbol)

    // Transactions: the forms callers use for TxConfirmationActivity's factories. From an activity
    // the confirmation starts for a result under REQUEST_TRANSACTION, which the calling screens read.
    private fun startTransactionScreen(context: Context, intent: Intent) {
        if (context is Activity) context.startActivityForResult(intent, REQUEST_TRANSACTION) else startFromTransactions(context, intent)
    }

    /**
     * Every argument goes to TxConfirmationActivity.createIntent by position, in this exact order,
     * so adding a parameter means keeping both lists aligned; commentEditable defaults to -1.
     * openPaymentFlow, startPayment, openMerchantRefund, openRequestConfirmation,
     * dispathDeeplinkToSingleRefund, openSendFlow and the destination overload of startTransaction
     * all forward here.
     */
    fun openTransaction(
        context: Context,
        type: String,
        amount: Long,
        currency: String?,
        destination: String? = null,
        transactionId: String? = null,
        message: String? = null,
        phoneName: String? = null,
        comment: String? = null,
        eventTransaction: EventTransaction? = null,
        groupId: String? = null,
        bankDestination: BankAccount? = null,
        commentEditable: Int? = -1,
        fromWallet: WalletInfo? = null,
        toWallet: WalletInfo? = null,
        walletAction: String? = null,
    ) {
        startTransactionScreen(
            context,
            TxConfirmationActivity.createIntent(
                context, type, amount, currency, destination, transactionId, message, phoneName, comment,
                eventTransaction, groupId, bankDestination, commentEditable, fromWallet, toWallet, walletAction,
            )
        )
    }

    fun openPaymentFlow(
        context: Context, type: String, amount: Long, currency: String?, destination: String? = null,
        transactionId: String? = null, message: String? = null, phoneName: String? = null, comment: String? = null,
        eventTransaction: EventTransaction? = null, groupId: String? = null, bankDestination: BankAccount? = null,
        commentEditable: Int? = -1, fromWallet: WalletInfo? = null, toWallet: WalletInfo? = null, walletAction: String? = null,
    ) = openTransaction(
        context, type, amount, currency, destination, transactionId, message, phoneName, comment,
        eventTransaction, groupId, bankDestination, commentEditable, fromWallet, toWallet, walletAction,
    )

    /**
     * bankAccount, sourceWallet and destinationWallet fill openTransaction's bankDestination,
     * fromWallet and toWallet positions.
     */
    fun startPayment(
        context: Context, type: String, amount: Long, currency: String?, destination: String? = null,
        transactionId: String? = null, message: String? = null, phoneName: String? = null, comment: String? = null,
        eventTransaction: EventTransaction? = null, groupId: String? = null, bankAccount: BankAccount? = null,
        commentEditable: Int? = -1, sourceWallet: WalletInfo? = null, destinationWallet: WalletInfo? = null, walletAction: String? = null,
    ) = openTransaction(
        context, type, amount, currency, destination, transactionId, message, phoneName, comment,
        eventTransaction, groupId, bankAccount, commentEditable, sourceWallet, destinationWallet, walletAction,
    )

    fun openMerchantRefund(
        context: Context, type: String, amount: Long, currency: String?, destination: String? = null,
        transactionId: String? = null, message: String? = null, phoneName: String? = null, comment: String? = null,
        eventTransaction: EventTransaction? = null, groupId: String? = null,
    ) = openTransaction(context, type, amount, currency, destination, transactionId, message, phoneName, comment, eventTransaction, groupId)

    /**
     * description fills the comment position.
     */
    fun openRequestConfirmation(
        context: Context, type: String, amount: Long, currency: String?, destination: String? = null,
        transactionId: String? = null, message: String? = null, phoneName: String? = null, description: String? = null,
        eventTransaction: EventTransaction? = null, groupId: String? = null,
    ) = openTransaction(context, type, amount, currency, destination, transactionId, message, phoneName, description, eventTransaction, groupId)

    /**
     * transaction fills eventTransaction; all eleven parameters are required, with no defaults.
     */
    fun dispathDeeplinkToSingleRefund(
        context: Context, type: String, amount: Long, currency: String?, destination: String?, transactionId: String?,
        message: String?, phoneName: String?, comment: String?, transaction: EventTransaction?, groupId: String?,
    ) = openTransaction(context, type, amount, currency, destination, transactionId, message, phoneName, comment, transaction, groupId)

    fun openGroupFlow(
        context: Context, type: String, amount: Long, currency: String?, destinations: List<Contact>?,
        comment: String? = null, groupId: String? = null, txId: String? = null, payerId: String? = null,
        isEditable: Boolean = true, expenseId: String? = null, memberId: String? = null, bankDestination: BankAccount? = null,
        participations: List<Participation>? = null, message: String? = null,
    ) {
        // The fourteen values go to createGroupIntent by position; message is not among them and
        // is added below.
        val intent = TxConfirmationActivity.createGroupIntent(
            context, type, amount, currency, destinations, comment, groupId, txId, payerId, isEditable,
            expenseId, memberId, bankDestination, participations,
        )
        // "arg.message" is set only for a non-null message, so a null message adds no extra.
        if (message != null) intent.putExtra("arg.message", message)
        startTransactionScreen(context, intent)
    }

    /**
     * Named arguments skip isEditable, memberId and bankDestination, so isEditable keeps its
     * default of true.
     */
    fun openExpenseForm(
        context: Context, type: String, amount: Long, currency: String?, destinations: List<Contact>?,
        comment: String? = null, groupId: String? = null, txId: String? = null, payerId: String? = null,
        expenseId: String? = null, participations: List<Participation>? = null,
    ) = openGroupFlow(context, type, amount, currency, destinations, comment, groupId, txId, payerId, expenseId = expenseId, participations = participations)

    fun startTransaction(
        activity: Context, transactionType: String, amount: Long, currency: String?, contacts: List<Contact>?,
        comment: String? = null, groupId: String? = null, txId: String? = null, payerId: String? = null,
    ) = openGroupFlow(activity, transactionType, amount, currency, contacts, comment, groupId, txId, payerId)

    /**
     * ownerId fills the payerId position.
     */
    fun startSplitTransaction(
        activity: Context, transactionType: String, amount: Long, currency: String?, contacts: List<Contact>?,
        comment: String? = null, groupId: String? = null, txId: String? = null, paymentSourceId: String? = null, ownerId: String? = null,
    ) = openGroupFlow(activity, transactionType, amount, currency, contacts, comment, groupId, txId, ownerId)

    /**
     * groupId and txId are passed in openGroupFlow's own order, groupId before txId, whatever
     * their order here.
     */
    fun openSplitConfirmation(
        context: Context, type: String, amount: Long, currency: String?, contacts: List<Contact>?,
        comment: String? = null, eventId: String? = null, txId: String? = null, groupId: String? = null,
    ) = openGroupFlow(context, type, amount, currency, contacts, comment, groupId, txId)

    fun openSplitRequest(context: Context, contacts: List<Contact>, description: String? = null, txId: String? = null) {
        val intent = AmountSelectorActivity.createIntent(context, "SPLIT_REQUEST", message = description)
            .putParcelableArrayListExtra("arg.contact.phone_list", ArrayList(contacts))
            .putExtra("arg.payer", AuthManager.getCachedRefreshToken()) // the signed-in user's id: who starts a split or request pays it
        // Stacked on the transactions tab, so the split amount screen replaces the task.
        startFromTransactions(context, intent)
    }

    /**
     * Builds the same intent as openSplitRequest, with comment as the message.
     */
    fun startWithContacts(context: Context, contacts: List<Contact>, comment: String? = null) {
        val intent = AmountSelectorActivity.createIntent(context, "SPLIT_REQUEST", message = comment)
            .putParcelableArrayListExtra("arg.contact.phone_list", ArrayList(contacts))
            .putExtra("arg.payer", AuthManager.getCachedRefreshToken()) // the signed-in user's id: who starts a split or request pays it
        startFromTransactions(context, intent)
    }

    fun startGroupExpense(
        activity: Context, participants: List<Contact>, groupId: String?, ownerId: String?, ownerMemberId: String?, currency: String?,
    ) {
        // ownerId becomes contactId and ownerMemberId becomes memberId on an "ADD_EXPENSE" screen.
        // The participants and groupId go in as extras after the factory, and a null groupId is
        // stored as a null extra.
        val intent = AmountSelectorActivity.createIntent(activity, "ADD_EXPENSE", contactId = ownerId, currency = currency, memberId = ownerMemberId)
            .putParcelableArrayListExtra("arg.contact.phone_list", ArrayList(participants))
            .putExtra("arg.group.id", groupId)
        // From an Activity, the group screen reads the answer under REQUEST_GROUP_EXPENSE;
        // otherwise the screen is stacked on the groups tab.
        startFromGroupsForResult(activity, intent, REQUEST_GROUP_EXPENSE)
    }

    /**
     * codeForResult is used as the transaction type, recipientId as destination and
     * confirmationText as comment; a null amount becomes 0.
     */
    fun openSendFlow(
        baseActivity: Context, codeForResult: String, amount: Long?, currency: String?, recipientId: String?,
        recipientInitials: String?, invitationBundle: Any?, selectedCard: Any?, confirmationText: String?, chatId: String?,
    ) = openTransaction(baseActivity, codeForResult, amount ?: 0L, currency, recipientId, comment = confirmationText)

    // The pay picker hands its payment type (SEND, SCHEDULED_PAYMENT) as the amount screen's type; the public profile hands none, a send.
    fun openPaymentDetails(context: Context, destination: String?, name: String?, paymentType: String?, contact: Contact?) {
        val intent = AmountSelectorActivity.createIntent(context, paymentType ?: "SEND", destination, name)
        // The contact is added only when present, and the cast needs Contact to be Parcelable.
        if (contact != null) intent.putExtra("arg.contact", contact as Parcelable)
        startFromTransactions(context, intent)
    }

    fun dispatchDeeplinkToRequest(context: Context, destination: String?, name: String?) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "REQUEST", destination, name))

    /**
     * With amount null, the deposit opens with no currency and a value of 0. An amount whose value
     * is 500 and currency "EUR" opens at 500 with "EUR".
     */
    fun openAmount(context: Context, amount: Amount?) {
        val intent = AmountSelectorActivity.createIntent(context, "DEPOSIT", currency = amount?.currency)
            .putExtra("arg.amount", amount?.value ?: 0L)
        startFromTransactions(context, intent)
    }

    /**
     * Opens a "SEND" contact selector with no preset recipients.
     */
    fun openContactsScreen(context: Context) = openContactSelector(context, "SEND")

    fun navigateToPaymentRequestFlow(context: Context) = openContactSelector(context, "REQUEST")

    fun openQrPay(context: Context) = openQrCode(context)

    fun openScheduledP2p(context: Context) = openScheduledPayments(context)

    fun openTransactionConfirmation(context: Context, type: String) = openContactSelector(context, type)

    /**
     * The scheduled-payment params go to their own factory and start through
     * startTransactionScreen, like the other confirmations.
     */
    fun openTxConfirmationWithO(context: Context, params: ScheduledPaymentParams) =
        startTransactionScreen(context, TxConfirmationActivity.createScheduledPaymentIntent(context, params))

    // The list starts for a result under REQUEST_WITHDRAW, its answer once the withdrawal is done, which the money tab refreshes on.
    fun openBankTransfer(context: Context) =
        if (context is Activity) context.startActivityForResult(BankAccountSelectionActivity.createIntent(context), REQUEST_WITHDRAW) else openBankAccountSelection(context)

    fun openWithdrawFromAccount(context: Context, bankAccount: BankAccount) {
        // The account is put under "arg.bank". selectBankAccount builds the same intent but starts
        // it for a result under REQUEST_WITHDRAW.
        val intent = AmountSelectorActivity.createIntent(context, "WITHDRAW").putExtra("arg.bank", bankAccount as Parcelable)
        startFromTransactions(context, intent)
    }

    fun openWithdraw(context: Context) = navigateToWithdraw(context)

    /**
     * Builds the detail from a whole Transaction. openTransactionDetail(context, transaction),
     * both openTransaction overloads that take a Transaction, and openTransactionDetailTransition
     * forward here.
     */
    fun openTransactionDetails(context: Context, transaction: Transaction) =
        transactionsStack(context).addNextIntent(TransactionDetailActivity.createTransactionIntent(context, transaction)).startActivities()

    fun openTransactionDetailTransition(context: Context, container: View?, image: View?, transaction: Transaction) =
        openTransactionDetails(context, transaction)

    /**
     * From an Activity, the group screen reads the answer under REQUEST_SETTLE_UP; amount may be
     * null.
     */
    fun openFenvoRioConfirmation(context: Context, groupId: String, amount: Long?) =
        startFromGroupsForResult(context, FenvoRioConfirmationActivity.createIntent(context, groupId, amount), REQUEST_SETTLE_UP)

    fun openFenvoRioTransaction(context: Context, groupId: String, amount: Long?, currency: String?) =
        openFenvoRioConfirmation(context, groupId, amount)

    /**
     * This and the two refund opens after it use the event v2 factories and start through
     * startTransactionScreen, so an Activity caller gets the answer under REQUEST_TRANSACTION.
     */
    fun openEventPayment(context: Context, amount: Long, currency: String?, eventTransactionV2: EventTransactionV2?) =
        startTransactionScreen(context, TxConfirmationActivity.createJoinEventV2Intent(context, amount, currency, eventTransactionV2))

    fun openMassRefund(context: Context, params: EventMassRefundParams) =
        startTransactionScreen(context, TxConfirmationActivity.createMassRefundV2Intent(context, params))

    fun openEventRefund(context: Context, params: EventRefundParams) =
        startTransactionScreen(context, TxConfirmationActivity.createSingleRefundV2Intent(context, params))

    fun openTicketFlow(context: Context, params: EventRefundParams) = openEventRefund(context, params)

    // Groups.
    fun openGroupDetailById(context: Context, groupId: String) = openGroupDetail(context, groupId)

    fun openGroupDetailWithContext(context: Context, groupId: String) = openGroupDetail(context, groupId)

    /**
     * The selector's last argument is amount?.currency, so a null amount passes null for both
     * amount and currency.
     */
    fun openGroupDetails(context: Context, groupId: String, amount: Amount?, comment: String?, txId: String?) =
        startFromGroups(context, GroupTransactionSelectorActivity.createIntent(context, groupId, amount, comment, txId, amount?.currency))

    fun openGroup(context: Context, groupId: String) = openGroupDetail(context, groupId)

    /**
     * Builds the detail from a full GroupInfo rather than an id.
     */
    fun openGroupDetailInfo(context: Context, groupInfo: GroupInfo) = startFromGroups(context, GroupDetailActivity.newIntent(context, groupInfo))

    fun openViewGroup(context: Context, group: Group) =
        startFromGroups(context, CreateEditGroupActivity.buildEditIntent(context, CreateEditGroupViewState.VIEW, group))

    /**
     * Uses the same factory as openViewGroup, with the EDIT state instead of VIEW.
     */
    fun openEditGroup(context: Context, group: Group, returnToRoot: Boolean) =
        startFromGroups(context, CreateEditGroupActivity.buildEditIntent(context, CreateEditGroupViewState.EDIT, group))

    /**
     * The chosen members and the flag go to the create form. openGroupMembers' create branch
     * passes an empty list and true instead.
     */
    fun openCreateGroup(context: Context, members: ArrayList<Contact>, shouldNavigateToTransaction: Boolean) =
        startFromGroups(context, CreateEditGroupActivity.buildMembersIntent(context, CreateEditGroupViewState.CREATE, members, shouldNavigateToTransaction))

    /**
     * Named arguments pass groupId and members while the factory's other parameters keep their
     * defaults; openAddGroupMembers forwards here.
     */
    fun openAddMembers(context: Context, groupId: String?, membersId: ArrayList<String>?) =
        startFromGroups(context, GroupMembersSelectorActivity.buildIntent(context, groupId = groupId, members = membersId))

    fun openAddGroupMembers(context: Context, groupId: String?, alreadyMembers: ArrayList<String>?, contactListType: Any? = null) =
        openAddMembers(context, groupId, alreadyMembers)

    // The group's members are picked on the next screen; the detail screen hands on the group's currency.
    fun openAddExpense(context: Context, groupId: String, membersId: String? = null, memberIds: List<String>? = null) =
        startFromGroupsForResult(context, GroupTransactionSelectorActivity.createIntent(context, groupId, null, null, null, membersId), REQUEST_GROUP_EXPENSE)

    fun openBalanceChart(context: Context, group: BasicGroupInfo) = startFromGroups(context, GroupBalanceChartFullActivity.newIntent(context, group))

    fun openSettlePayment(context: Context, groupId: String, paymentId: String) =
        startFromGroups(context, GroupDetailsSettleActivity.createIntent(context, groupId, paymentId))

    fun openMarkAsPaid(context: Context, payment: GroupPayment) = startFromGroups(context, GroupDetailsMarkAsPaidActivity.newIntent(context, payment))

    /**
     * The expense object goes to createIntent, whereas openGroupExpenseDetail builds the intent
     * from ids.
     */
    fun openExpenseDetail(context: Context, container: View?, icon: View?, groupId: String, expense: GroupExpense) =
        startFromGroups(context, GroupExpenseDetailActivity.createIntent(context, groupId, expense))

    /**
     * Opens the public profile for contact.id.
     */
    fun openMemberProfile(context: Context, contact: Contact) = openPublicProfile(context, contact.id)

    // Events.
    fun openEventDetail(context: Context, eventId: String, version: EventVersion?) =
        mainStack(context, eventsTab(version == EventVersion.V2))
            .addNextIntent(EventDetailActivity.newIntentWithVersion(context, eventId, version))
            .startActivities()

    /**
     * An alias of the EventVersion form of openEventDetail.
     */
    fun openEvent(context: Context, eventId: String, version: EventVersion?) = openEventDetail(context, eventId, version)

    /**
     * With eventId null, let skips the call and nothing opens.
     */
    fun openEventDetailTransition(context: Context, container: View?, image: View?, eventId: String?, version: EventVersion?) =
        eventId?.let { openEventDetail(context, it, version) }

    /**
     * Tickets always root on "events_tabs"; openTicketsQr forwards here.
     */
    fun openEventTickets(context: Context, eventId: String) =
        mainStack(context, eventsTab(true)).addNextIntent(TicketsQrActivity.createIntent(context, eventId)).startActivities()

    fun openTicketsQr(context: Context, eventId: String) = openEventTickets(context, eventId)

    fun openQrTickets(context: Context, event: Event, ticketId: String) =
        startActivity(context, TicketsQrScanningActivity.createIntentWithTicket(context, event, ticketId))

    fun openMyTickets(context: Context, event: Event? = null) = startActivity(context, MyTicketsActivity.createIntent(context))

    /**
     * Opens MainActivity on "events_tabs" through openMain, with no stack.
     */
    fun openUpcomingEvents(context: Context) = openMain(context, tab = eventsTab(true))

    // The v2 wizard (events tabs): a null event adds one.
    fun openEventEditor(context: Context) =
        mainStack(context, eventsTab(true)).addNextIntent(AddEditEventV2Activity.createIntent(context, null)).startActivities()

    /**
     * Uses the same editor intent as openEventEditor, but starts it for a result under
     * REQUEST_EVENT_EDIT from the given activity, with no stack.
     */
    fun openEventEditorForResult(activity: Activity) =
        activity.startActivityForResult(AddEditEventV2Activity.createIntent(activity, null), REQUEST_EVENT_EDIT)

    fun openEditEventV2(context: Context, event: Event) = startActivity(context, AddEditEventV2Activity.createIntent(context, event))

    // The event detail reads the edited event ("arg.event") under REQUEST_EVENT_EDIT.
    fun openEditEvent(context: Context, event: Event) = startForResult(context, CreateEventActivity.createIntent(context, event), REQUEST_EVENT_EDIT)

    /**
     * copy with id = null gives the form a new Event equal to the original except for the id, and
     * the original object is not changed. The form is started directly, not for a result.
     */
    fun openDuplicateEvent(context: Context, event: Event) = startActivity(context, CreateEventActivity.createIntent(context, event.copy(id = null)))

    fun openEventSummary(context: Context, event: Event) = startActivity(context, EventSalesActivity.createIntent(context, event))

    /**
     * The event is null, and its id goes under "arg.event_id" after the factory. openEventSummary
     * passes the Event itself instead.
     */
    fun openSales(context: Context, eventId: String) =
        startActivity(context, EventSalesActivity.createIntent(context, null).putExtra("arg.event_id", eventId))

    /**
     * Only the event id reaches the validators screen.
     */
    fun openValidators(context: Context, eventId: String, event: Event?) = startActivity(context, EventValidatorsActivity.createIntent(context, eventId))

    // The validators list reloads on the selection's answer under REQUEST_EVENT_VALIDATORS.
    fun openValidatorScreen(context: Context, eventId: String) =
        startForResult(context, SelectValidatorsActivity.createIntent(context, eventId), REQUEST_EVENT_VALIDATORS)

    // The event detail reloads its guests on the invite's answer under REQUEST_EVENT_GUESTS.
    fun openInviteGuests(context: Context, eventId: String, guests: ArrayList<String>?) =
        startForResult(context, InviteGuestsActivity.createIntent(context, eventId, guests), REQUEST_EVENT_GUESTS)

    // The guest invite closes with OK once past attendees are invited (REQUEST_PAST_ATTENDEES).
    fun openEventInvite(context: Context, eventId: String) =
        startForResult(context, InvitePastAttendeesActivity.createIntent(context, eventId), REQUEST_PAST_ATTENDEES)

    /**
     * openSolteTec forwards here. openParticipants opens the older SolteTecActivity from the same
     * params, for a result.
     */
    fun openGuestList(context: Context, params: SolteTecParams) = startActivity(context, SolteTecV2Activity.createIntent(context, params))

    fun openSolteTec(context: Context, params: SolteTecParams) = openGuestList(context, params)

    fun openHostProfile(context: Context, hostId: String) = openPublicProfile(context, hostId)

    /**
     * Uri.encode escapes the text for the query, so "Main St 5" becomes "geo:0,0?q=Main%20St%205".
     * openMapAddress and openPlusCode pass their text here.
     */
    fun openLocation(context: Context, location: String) = openUri(context, "geo:0,0?q=" + Uri.encode(location))

    fun openMapAddress(context: Context, address: String) = openLocation(context, address)

    fun openEventSuccessScreen(context: Context, useCase: EventSuccessUseCase, event: Event) =
        startActivity(context, EventSuccessActivity.createIntent(context, useCase, event))

    // The event detail reads the guests' updated event ("arg.event") under REQUEST_EVENT_GUESTS.
    fun openParticipants(context: Context, params: SolteTecParams) =
        startForResult(context, SolteTecActivity.newIntent(context, params.event, params.joined, params.invited, params.showInvited), REQUEST_EVENT_GUESTS)

    // Web pages in the app's secure web view, and links handed to other apps.
    fun openSecureWeb(baseActivity: Activity, requestCode: Int? = null, secureWebParams: SecureWebParams) {
        val intent = SecureWebActivity.createIntent(
            baseActivity, secureWebParams.title, secureWebParams.webViewInfo, secureWebParams.cookieSettings, secureWebParams.is3DSChallenge,
        )
        // A null requestCode starts the page plainly. Any other value, 0 included, starts it for a
        // result under that code.
        if (requestCode == null) baseActivity.startActivity(intent) else baseActivity.startActivityForResult(intent, requestCode)
    }

    /**
     * Passes no request code, so nothing comes back.
     */
    fun openWebView(activity: Activity, params: SecureWebParams) = openSecureWeb(activity, null, params)

    fun openWebView(fragment: Fragment, externalTitle: String, webViewInfo: WebViewInfo, requestCode: Int? = null, cookieSettings: CookieSettings? = null) {
        val intent = SecureWebActivity.createIntent(fragment.requireContext(), externalTitle, webViewInfo, cookieSettings, false)
        // Started from the fragment, so with a request code the answer goes to the fragment's
        // onActivityResult; is3DSChallenge is always false on this path.
        if (requestCode == null) fragment.startActivity(intent) else fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * This and the three aliases after it forward to the fragment form of openWebView, with or
     * without cookie settings.
     */
    fun openSecureWebFragment(fragment: Fragment, title: String, webViewInfo: WebViewInfo, requestCode: Int? = null) =
        openWebView(fragment, title, webViewInfo, requestCode)

    fun openWebViewInfo(fragment: Fragment, title: String, webViewInfo: WebViewInfo, requestCode: Int?, cookieSettings: CookieSettings?) =
        openWebView(fragment, title, webViewInfo, requestCode, cookieSettings)

    fun openWebViewPage(fragment: Fragment, title: String, webViewInfo: WebViewInfo, requestCode: Int?, cookieSettings: CookieSettings?) =
        openWebView(fragment, title, webViewInfo, requestCode, cookieSettings)

    fun openWebViewForResult(fragment: Fragment, title: String, webViewInfo: WebViewInfo, requestCode: Int) =
        openWebView(fragment, title, webViewInfo, requestCode)

    fun openUrl(context: Context, url: String) = openWebUrl(context, url)

    fun openWebPage(context: Context, url: String) = openWebUrl(context, url)

    fun openUrlFromView(context: Context, view: View?, url: String) = openWebUrl(context, url)

    fun openTerms(context: Context) = openLegal(context)

    fun openPrivacyNotice(context: Context) = openLegal(context)

    /**
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    fun openFaq(fragment: Fragment) = openHelp(fragment.requireContext())

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call, so no
     * CALL_PHONE permission is needed. dialPhone forwards here.
     */
    fun callPhone(context: Context, phone: String) = startActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

    fun share(context: Context, subject: String?, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        // Works like shareText, but adds a subject extra and uses the text as is.
        startActivity(context, Intent.createChooser(intent, null))
    }

    fun share(fragment: Fragment, subject: String?, text: String) = share(fragment.requireContext(), subject, text)

    fun openShareLink(context: Context, url: String, message: String) = shareText(context, url, message)

    /**
     * In these WhatsApp aliases, calls without a phone add no "jid" extra; openWhatsAppShare sends
     * the link as the message text.
     */
    fun shareOnWhatsapp(context: Context, text: String) = shareToWhatsApp(context, text, null)

    fun shareViaWhatsapp(context: Context, text: String, phone: String?) = shareToWhatsApp(context, text, phone)

    fun shareViaSms(context: Context, text: String, phone: String?) = sendSms(context, text, phone)

    fun openWhatsAppShare(context: Context, link: String) = shareToWhatsApp(context, link, null)

    fun shareImage(activity: Activity, imagePath: String) {
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException unless a FileProvider with that authority covers the file's
        // directory.
        val imageUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(imagePath))
        val intent = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, imageUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read the content URI
        // it receives.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun shareToInstagramStory(activity: Activity, imagePath: String) {
        val imageUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(imagePath))
        // Instagram's story action, with the image set as data and type. When no app handles that
        // action, startActivity throws ActivityNotFoundException.
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
            .setDataAndType(imageUri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    fun shareToFacebookStory(activity: Activity, imagePath: String) {
        val imageUri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(imagePath))
        // The same hand-off as shareToInstagramStory, under Facebook's story action.
        val intent = Intent("com.facebook.stories.ADD_TO_STORY")
            .setDataAndType(imageUri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    // Flows that end by going home, and screens behind the money tab.
    fun closeFlow(context: Context) = openHome(context)

    /**
     * closeFlow, navigateNext and leaveAccountDetails all go home through openHome.
     */
    fun navigateNext(context: Context, next: Boolean) = openHome(context)

    fun leaveAccountDetails(context: Context) = openHome(context)

    fun showPromptScreen(context: Context) = openPrepareIdv(context)

    fun openVerification(context: Context, showTierLimits: Boolean) = openPrepareIdv(context)

    fun openVerificationRequired(context: Context) = openIdvMissing(context)

    fun openAccountUpgrade(context: Context) = openCompliance(context)

    /**
     * Passes scrollToDeleteAccount = true; openAccountSettings builds the same screen without it.
     */
    fun openAccountClosure(context: Context) =
        startFromTransactions(context, AccountSettingsActivity.createIntent(context, scrollToDeleteAccount = true))

    /**
     * Opens the delete screen with no amount or currency.
     */
    fun openAccountClosureConfirm(context: Context, needsDowngradeOfLimit: Boolean) = openDeleteAccount(context, null, null)

    // The money tab's withdrawal for a user with no bank account: the money-out form adds a personal one (with its currency),
    // which returnBankAccount then hands on to the withdrawal.
    fun openCurrencySelector(context: Context) = startActivity(context, AddBankAccountActivity.createIntent(context, 0, true))

    fun openBankTransferFlow(context: Context, promptAccept: Boolean, showMessage: Boolean) = openBankAccountSelection(context)

    // The money tab's claimed reward: the dialog shows the amount and offers to share it or invite.
    fun openCashback(fragment: Fragment, rewardAmount: String?) = showSheet(fragment, RewardClaimDialog.newInstance(rewardAmount.orEmpty()))

    /**
     * Opens the add-card form for a new card, under REQUEST_ADD_CARD.
     */
    fun openDalneTecCard(context: Context, flow: AddCardFlow, manual: Boolean) = openAddCard(context, null, manual, flow)

    // Opens the add-card form itself; a for-result opening waits for its answer, a plain one forwards
    // the answer to whoever waits for the opening screen's (the camera primer finishes behind the form).
    fun navigateAddCard(fragment: Fragment, flow: AddCardFlow, forResult: Boolean, requestCode: Int = 0) {
        val intent = AddCardActivity.newIntent(fragment.requireContext(), flow = flow)
        // FLAG_ACTIVITY_FORWARD_RESULT hands the new screen's result to whoever started the
        // fragment's activity for a result. Android rejects that flag on a for-result start, so it
        // is added only in the plain branch; requestCode defaults to 0.
        if (forResult) fragment.startActivityForResult(intent, requestCode)
        else fragment.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
    }

    fun finishAliceVerification(context: Context, config: SuccessOperationConfig) = openSuccessOperation(context, config)

    /**
     * The three failure values are wrapped in one KycResultFailedActivityIntentData.
     */
    fun openAliceVerificationFailed(context: Context, reasons: FailReasons?, failReasonDescription: String, failReasonInstructions: String) =
        startActivity(context, KycResultFailedActivity.createIntent(context, KycResultFailedActivityIntentData(reasons, failReasonDescription, failReasonInstructions)))

    fun openAliceVerificationProcessing(context: Context, type: ProcessingEmotionalType) = openProcessingView(context, type)

    fun openIdvResult(context: Context) = openIdvMissing(context)

    /**
     * Uses the same data as openNationalitySelection but shows it in MissingNationalityActivity.
     * The other method passes it to IdvActivity as a SelectNationalityFlowData.
     */
    fun openMissingNationality(context: Context, allowed: List<Country>, frequent: List<String>) =
        startActivity(context, MissingNationalityActivity.newIntent(context, MissingNationalityActivityIntentData(allowed, frequent)))

    /**
     * Same inputs as openMissingNationality, routed through the IDV flow instead.
     */
    fun openNationalitySelection(context: Context, allowed: List<Country>, frequent: List<String>) =
        startActivity(context, IdvActivity.createIntent(context, IdvActivity.FlowData.SelectNationalityFlowData(allowed, frequent)))

    // Country pickers (CountrySelectorActivity); the callers read the result under these codes.
    private fun openCountries(fragment: Fragment, countries: ArrayList<Country>?, selected: Country?, type: Int, frequent: ArrayList<String>, requestCode: Int) {
        val data = CountrySelectorActivity.CountrySelectorIntentData(countries, selected, type, frequent)
        // Started from the fragment, so the result arrives in the fragment's own onActivityResult
        // under requestCode.
        fragment.startActivityForResult(CountrySelectorActivity.createIntent(fragment.requireContext(), data), requestCode)
    }

    /**
     * A null list stays null; otherwise it is copied into an ArrayList. This passes type 1 with no
     * frequent countries, and the code defaults to REQUEST_COUNTRY.
     */
    fun openCountryPicker(fragment: Fragment, countries: List<Country>?, selected: Country?, requestCode: Int = REQUEST_COUNTRY) =
        openCountries(fragment, countries?.let { ArrayList(it) }, selected, 1, arrayListOf(), requestCode)

    /**
     * Passes type 0, unlike the other three pickers, and exceptIsoCode fills the selected
     * position.
     */
    fun openCountrySelector(
        parent: Fragment, countries: ArrayList<Country>?, exceptIsoCode: Country?,
        frequentCountries: ArrayList<String> = arrayListOf(), requestCode: Int = REQUEST_COUNTRY,
    ) = openCountries(parent, countries, exceptIsoCode, 0, frequentCountries, requestCode)

    fun openCountrySelection(fragment: Fragment, countries: ArrayList<Country>, selected: Country?) =
        openCountries(fragment, countries, selected, 1, arrayListOf(), REQUEST_COUNTRY)

    /**
     * Opens the same picker as openCountrySelection, but the answer comes under
     * REQUEST_SHIPPING_COUNTRY.
     */
    fun showCountries(fragment: Fragment, countries: ArrayList<Country>, selected: Country?) =
        openCountries(fragment, countries, selected, 1, arrayListOf(), REQUEST_SHIPPING_COUNTRY)

    // Bottom sheets and dialogs; each answers its host through the target fragment.
    private fun showSheet(host: Fragment, sheet: DialogFragment, requestCode: Int = 0, fragmentManager: FragmentManager? = null) {
        @Suppress("DEPRECATION")
        sheet.setTargetFragment(host, requestCode)
        // The tag is the sheet's simple class name, which dismissBottomSheet looks up. With no
        // manager given, the sheet goes on the host's parentFragmentManager, and the request code
        // is 0 unless one is passed.
        sheet.show(fragmentManager ?: host.parentFragmentManager, sheet.javaClass.simpleName)
    }

    /**
     * The filter sheet answers under REQUEST_TRANSACTION_FILTER, shown on the given manager, or on
     * the host's parent manager when that is null.
     */
    fun showTransactionFilterSheet(fragment: Fragment, fragmentManager: FragmentManager?, filter: TransactionFilter?) =
        showSheet(fragment, TransactionFilterSheet.newInstance(filter), REQUEST_TRANSACTION_FILTER, fragmentManager)

    fun showGamificationSheet(fragment: Fragment, fragmentManager: FragmentManager?, gamification: GamificationResponse) =
        showSheet(fragment, GamificationBottomSheet.newInstance(gamification), 0, fragmentManager)

    fun showWrDataSheet(fragment: Fragment, data: InviteShareIntentData) = showSheet(fragment, InviteShareSheet.create(data))

    fun showInviteShare(fragment: Fragment, data: InviteShareIntentData) = showSheet(fragment, InviteShareSheet.create(data))

    fun showReferralShare(fragment: Fragment, referralCode: String, rewardAmount: String?) =
        showSheet(fragment, ShareSocialSheet.newInstance(referralCode, rewardAmount))

    /**
     * Takes the same arguments as showReferralShare but shows them in RewardShareSheet instead of
     * ShareSocialSheet.
     */
    fun showRewardSheet(fragment: Fragment, referralCode: String, rewardAmount: String?) = showSheet(fragment, RewardShareSheet.newInstance(referralCode, rewardAmount))

    fun openRejectionSummary(fragment: Fragment, fragmentManager: FragmentManager?, groupId: String, expenseId: String, numberOfMembers: Int, numberOfRejections: Int) =
        showSheet(fragment, RejectionBottomSheet.newInstance(groupId, expenseId, numberOfMembers, numberOfRejections), REQUEST_REJECTION, fragmentManager)

    fun openRemindDebt(fragment: Fragment, remindDebt: RemindDebt, basicGroupInfo: BasicGroupInfo) =
        showSheet(fragment, RemindDebtBottomSheet.newInstance(remindDebt, basicGroupInfo), REQUEST_REMIND_DEBT)

    fun navigateToMemberDetail(fragment: Fragment, remindDebt: RemindDebt, basicGroupInfo: BasicGroupInfo) = openRemindDebt(fragment, remindDebt, basicGroupInfo)

    /**
     * The fragment comes fourth here, unlike the other sheet openers; the answer comes under
     * REQUEST_BANK_ACCOUNT.
     */
    fun openBankAccountSelector(
        bankAccounts: List<BankAccount>, selected: BankAccount?, showOnlyPersonalBankAccounts: Boolean?, fragment: Fragment, fragmentManager: FragmentManager?,
    ) = showSheet(fragment, BankAccountSelectSheet.newInstance(bankAccounts, selected, showOnlyPersonalBankAccounts), REQUEST_BANK_ACCOUNT, fragmentManager)

    fun openBottomSheetPicker(fragment: Fragment, title: String, subtitle: String?, pickerValues: List<String>) =
        showSheet(fragment, PickerBottomSheet.newInstance(title, subtitle, pickerValues), REQUEST_PICKER)

    /**
     * The caller picks the request code, and screen may be null.
     */
    fun showItemsSheet(fragment: Fragment, items: List<ListItem>, requestCode: Int, screen: String?) =
        showSheet(fragment, ListPickerSheet.newInstance(items, screen), requestCode)

    fun openMoreActions(fragment: Fragment, fragmentManager: FragmentManager?, walletInfo: WalletInfo) =
        showSheet(fragment, WalletOptionsSheet.create(walletInfo), 0, fragmentManager)

    fun showDetailsDialog(rewardId: String, fragment: Fragment, fragmentManager: FragmentManager?) =
        showSheet(fragment, RewardLocationsBottomSheet.newInstance(rewardId), 0, fragmentManager)

    fun openSubscriptionsInfo(fragment: Fragment) = showSheet(fragment, SubscriptionInfoSheet.newInstance())

    fun showSheetT(fragment: Fragment) = showSheet(fragment, RequestWithdrawalSheet.create())

    fun showSheetMu(fragment: Fragment) = showSheet(fragment, WithdrawalMethodsSheet.create())

    /**
     * Shows the bank picker on the given manager with code 0. showAddBankAccount shows the same
     * dialog on the host's parent manager.
     */
    fun showNavSheet(fragment: Fragment, fragmentManager: FragmentManager?) = showSheet(fragment, AddBankPickerDialog.create(), 0, fragmentManager)

    fun showAddBankAccount(fragment: Fragment) = showSheet(fragment, AddBankPickerDialog.create())

    fun showDefaultBottomSheet(fragment: Fragment) = showSheet(fragment, BankAccountTypeDialog.create())

    // The photo source sheet answers on the activity's fragment manager, where PhotoPickHelper listens.
    fun showPhotoPickSheet(fragment: Fragment) =
        app.photopick.PhotoPickBottomSheet().show(fragment.requireActivity().supportFragmentManager, "photo_pick")

    /**
     * card may be null.
     */
    fun showShipping(fragment: Fragment, card: MasterCardGalvoRia?) = showSheet(fragment, ShippingSheet.newInstance(card))

    fun openEventMoreOptions(fragment: Fragment) = showSheet(fragment, EventDetailMoreSheet())

    // The payment goes on when the warning answers OK under REQUEST_UNSAFE_SEND_WARNING.
    fun showAmountDialog(context: Context, formattedAmount: String) =
        startForResult(context, UnsafeSendWarningActivity.newIntent(context, formattedAmount), REQUEST_UNSAFE_SEND_WARNING)

    // The cards-and-banks list reads the added accounts ("arg.bank_accounts") under REQUEST_ADD_BANK_ACCOUNT.
    fun navigateToBankAccountType(context: Context, accountType: Int) =
        startForResult(context, AddBankAccountActivity.createIntent(context, accountType, false), REQUEST_ADD_BANK_ACCOUNT)

    fun openContactPicker(fragment: Fragment) {
        // ACTION_PICK on Contacts.CONTENT_URI lets the user choose a contact. The answer's data is
        // the chosen contact's URI, under REQUEST_CONTACT_PICK.
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT_PICK)
    }

    // The guest lists and the ticket scanner read the guest's option (contact update, refund) under REQUEST_EVENT_GUEST_OPTIONS.
    fun openEventContactMenu(fragment: Fragment, event: Event, ticketId: String, contact: EventContact) =
        showSheet(fragment, SolteTecJoinedOptionsFragment.newInstance(event, ticketId, contact), REQUEST_EVENT_GUEST_OPTIONS)

    fun openEventJoinedOptions(fragment: Fragment, event: Event, ticketId: String, contact: EventContact) =
        openEventContactMenu(fragment, event, ticketId, contact)

    /**
     * A different JoinedOptionsFragment from the one openEventContactMenu uses: it takes an event
     * id instead of an Event, but is read under the same REQUEST_EVENT_GUEST_OPTIONS.
     */
    fun showEventContactSheet(fragment: Fragment, eventId: String?, contact: EventContact) =
        showSheet(fragment, JoinedOptionsFragment.newInstance(eventId, contact), REQUEST_EVENT_GUEST_OPTIONS)

    fun showEmotionalDialog(fragment: Fragment, type: String, title: String, detail: String, action: String, imageRes: Int) =
        showSheet(fragment, EmotionalDialogFragment.newInstance(type, title, detail, action, imageRes))

    /**
     * A plain start with createIntent. openBlockedIdvForResult uses createResultIntent and
     * REQUEST_BLOCKED_IDV instead.
     */
    fun openBlockedIdv(context: Context, viewState: BlockedIdvActionViewState) =
        startActivity(context, BlockedIdvActionActivity.createIntent(context, viewState))

    fun openBlockedIdvForResult(activity: Activity, viewState: BlockedIdvActionViewState) =
        activity.startActivityForResult(BlockedIdvActionActivity.createResultIntent(activity, viewState), REQUEST_BLOCKED_IDV)

    // The bank-account list's choice goes on to the withdrawal's amount screen for that account; the list closes on its answer (10008).
    fun selectBankAccount(activity: Activity, bankAccount: BankAccount) = activity.startActivityForResult(
        AmountSelectorActivity.createIntent(activity, "WITHDRAW").putExtra("arg.bank", bankAccount as Parcelable), REQUEST_WITHDRAW)

    // The added account goes back to the screen waiting for it; with none waiting (opened from the money tab), on to the withdrawal.
    fun returnBankAccount(activity: Activity, bankAccount: BankAccount) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("arg.new_bank_account", bankAccount as Parcelable))
        // callingActivity is null when this activity was not started for a result, and then the
        // withdrawal opens next. setResult alone does not close the activity, so finishing it is
        // up to the caller.
        if (activity.callingActivity == null) openWithdrawFromAccount(activity, bankAccount)
    }

    /**
     * Finds the sheet by the class-name tag that showSheet used, looking only in this fragment's
     * parentFragmentManager. If no such sheet is there, the as? cast yields null and nothing
     * happens.
     */
    fun dismissBottomSheet(fragment: Fragment) {
        (fragment.parentFragmentManager.findFragmentByTag(BankAccountSelectSheet::class.java.simpleName) as? DialogFragment)?.dismiss()
    }

    fun openScreen(context: Context) = openTierLimits(context)

    // The explanation answers with OK when the user goes on; the deposit screens retry their 3-DS page on it.
    fun openPrivaDex(context: Context, type: String) = (context as Activity).startActivityForResult(
        com.melletix.presentation.three_ds_info.ThreeDSInfoActivity.createIntent(context, com.melletix.presentation.three_ds_info.ThreeDSFlow.valueOf(type)),
        app.expense.TxConfirmationPresenter.WEBVIEW_REQUEST
    )

    fun openSupportTicket(fragment: Fragment, fragmentManager: FragmentManager?, type: SupportTicketType, transaction: Transaction? = null) =
        showSheet(fragment, HelpOptionsFragment.newInstance(transaction, type), 0, fragmentManager)

    fun showSupportTicketSheet(fragment: Fragment, fragmentManager: FragmentManager?, type: SupportTicketType) =
        openSupportTicket(fragment, fragmentManager, type)

    fun showUpdateMandatoryDialog(
        activity: Activity, fragmentManager: FragmentManager, type: String, title: String, detail: String, action: String, imageRes: Int,
    ) {
        // The listener is set only when the activity implements DismissListener; otherwise the
        // dialog has none.
        val dialog = DismissListenerDialogFragment.newInstance(type, title, detail, action, imageRes)
        (activity as? DismissListenerDialogFragment.DismissListener)?.let { dialog.setListener(it) }
        // Shown under the fixed tag "dialog.update.mandatory".
        dialog.show(fragmentManager, "dialog.update.mandatory")
    }

    fun openWalletSelector(activity: Activity, walletInfo: WalletInfo, mode: WalletSendMoneyMode) = openSendMoney(activity, walletInfo, mode)

    /**
     * This Activity overload opens wallet creation, not the payment-methods screen that the
     * PaymentMethodsParams overload opens.
     */
    fun openPaymentMethods(activity: Activity) = openCreateWallet(activity)

    fun dialPhone(context: Context, phone: String) = callPhone(context, phone)

    fun openPlusCode(context: Context, plusCode: String) = openLocation(context, plusCode)

    // Login with the passcode: the sign-up flow hands on the user's first name and picture.
    fun showVerificationDetails(context: Context, name: String?, pictureUrl: String?, status: UserStatusType?, dispatchDeeplink: Boolean) =
        startActivity(context, EnterPasscodeActivity.createIntent(context, name, pictureUrl, status, dispatchDeeplink))

    /**
     * Shows the same PrivacyBottomSheet as showBottomSheet(fragment, fragmentManager), but under
     * REQUEST_VISIBILITY, whereas that method uses 0.
     */
    fun navigateToPrivacy(fragment: Fragment, fragmentManager: FragmentManager?) =
        showSheet(fragment, PrivacyBottomSheet.create(), REQUEST_VISIBILITY, fragmentManager)

    // The same screens, in the other forms their callers use.
    fun openHome(context: Context, clearTask: Boolean) = openHome(context)

    /**
     * Opens the public profile for userId, not the user's own ProfileActivity that
     * openProfile(context) opens.
     */
    fun openProfile(context: Context, userId: String?) = openPublicProfile(context, userId)

    fun openTransactionDetail(context: Context, transaction: Transaction) = openTransactionDetails(context, transaction)

    fun openTransaction(context: Context, transaction: Transaction) = openTransactionDetails(context, transaction)

    fun openSettings(context: Context, walletInfo: WalletInfo) = openWalletSettings(context, walletInfo)

    fun openErrorScreen(context: Context, errorCode: String, errorExtras: HashMap<String, String>? = null) {
        // With extras, the deposit error screen starts for a result; without them, the card error
        // screen starts directly.
        if (errorExtras != null) openDepositError(context, errorCode, errorExtras)
        else startActivity(context, GalvoRiaErrorActivity.createIntent(context, errorCode))
    }

    /**
     * Taking a destination String selects this overload over the contacts one, and all ten values
     * are forwarded to openTransaction.
     */
    fun startTransaction(
        activity: Context, transactionType: String, amount: Long, currency: String?, destination: String?,
        transactionId: String? = null, message: String? = null, phoneName: String? = null, comment: String? = null,
        eventTransaction: EventTransaction? = null,
    ) = openTransaction(activity, transactionType, amount, currency, destination, transactionId, message, phoneName, comment, eventTransaction)

    // Lets the user pick WhatsApp or SMS for an invite or reminder text; the channel used comes back under REQUEST_SHARE_CHANNEL.
    fun showShareSheet(
        fragment: Fragment, fragmentManager: FragmentManager?, whatsAppLabel: String, smsLabel: String,
        phone: String?, text: String, isSuggested: Boolean, isInvite: Boolean,
    ) = showSheet(fragment, DorbeNixFragment.newInstance(whatsAppLabel, smsLabel, phone.orEmpty(), text, isSuggested, isInvite), REQUEST_SHARE_CHANNEL, fragmentManager)

    // "Why verify" explanation: the blocked-action screen and the money tab; a message picks the custom sheet.
    fun showOsSheet(fragment: Fragment, message: String? = null) =
        showSheet(fragment, if (message != null) CustomWhyVerifyBottomSheet.newInstance(message) else WhyVerifyBottomSheet.newInstance())

    /**
     * Shows WalletOptionsPickerDialog with code 0.
     */
    fun showHelpSheet(fragment: Fragment, fragmentManager: FragmentManager?) = showSheet(fragment, WalletOptionsPickerDialog.create(), 0, fragmentManager)

    fun showFlagSheet(fragment: Fragment, shouldShowFeeInfo: Boolean) = showSheet(fragment, EventDisclaimersFragment.newInstance(shouldShowFeeInfo))

    fun showBottomSheet(fragment: Fragment, fragmentManager: FragmentManager?) = showSheet(fragment, PrivacyBottomSheet.create(), 0, fragmentManager)

    fun openTransaction(context: Context, type: String?, amount: Long?, transaction: Transaction) = openTransactionDetails(context, transaction)

    /**
     * Forwards both values that the one-argument openPrepareIdv fixes at false and no error.
     */
    fun openPrepareIdv(context: Context, requirePhoneConfirmation: Boolean, kycError: String?) =
        startFromTransactions(context, OnboardingPrepareIdvActivity.createIntent(context, requirePhoneConfirmation, kycError))

    // Full-size pictures: the tree has no image viewer screen, so the image opens with ACTION_VIEW.
    private fun openImageViewer(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*")
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(context, intent)
    }

    /**
     * loadPicture and the four aliases after it all open the URL through openImageViewer.
     */
    fun loadPicture(context: Context, view: ImageView?, url: String) = openImageViewer(context, url)

    fun openAvatarFullScreen(activity: Activity, view: View?, url: String, isEditable: Boolean) = openImageViewer(activity, url)

    fun openImage(activity: Activity, view: View?, url: String, animate: Boolean) = openImageViewer(activity, url)

    fun openImagePreview(activity: Activity, view: View?, url: String, animated: Boolean) = openImageViewer(activity, url)

    fun openImageDetail(activity: Activity, view: View?, url: String, animate: Boolean, isEditable: Boolean) = openImageViewer(activity, url)

    // Groups
    fun openGroupsHelp(context: Context, isNewFlow: Boolean, myself: Contact?) =
        startFromGroups(context, GroupsHelpActivity.createIntent(context, isNewFlow, myself))

    /**
     * Roots on the groups tab, like the other group screens.
     */
    fun openGroupsArchive(context: Context) = startFromGroups(context, GroupsArchiveActivity.createIntent(context))

    // Mark-as-paid amount; the remind sheet reads "arg.amount" back under REQUEST_PARTIAL_AMOUNT.
    fun openPartialAmountSelector(fragment: Fragment, amount: Amount, balance: String, message: String?, title: String) =
        fragment.startActivityForResult(
            PartialAmountSelectorActivity.createIntent(fragment.requireContext(), amount, null, null, title),
            REQUEST_PARTIAL_AMOUNT,
        )

    // Contacts: the warning sheet has the contact picker go on with the transfer when the user continues.
    fun showContactConfirmation(fragment: Fragment, contact: Contact) =
        showSheet(fragment, UserTransferWarningFragment.newInstance(contact))

    // Money
    fun showDefaultDialog(context: Context) = openAppSettings(context)

    /**
     * Shows the same emotional sheet as showEmotionalDialog, with no request code.
     */
    fun openPendingPaymentSheet(fragment: Fragment, type: String, title: String, detail: String, action: String, imageRes: Int) =
        showEmotionalDialog(fragment, type, title, detail, action, imageRes)

    /**
     * info goes to the statements confirmation as given.
     */
    fun openStatementsConfirmation(context: Context, info: StatementInfo) =
        startFromTransactions(context, StatementsConfirmationActivity.createIntent(context, info))

    fun openUnsafeSendWarning(context: Context, formattedAmount: String) = showAmountDialog(context, formattedAmount)

    // The wallet settings close on the deletion's OK under REQUEST_WALLET_DELETE.
    fun openWalletDelete(context: Context, walletInfo: WalletInfo) =
        if (context is Activity) context.startActivityForResult(WalletDeleteActivity.newIntent(context, walletInfo), REQUEST_WALLET_DELETE)
        else startFromTransactions(context, WalletDeleteActivity.newIntent(context, walletInfo))

    // The card settings and the round-up tutorial go on when round-up is set (OK under REQUEST_ROUND_UP).
    fun openRoundUpMain(context: Context) = startForResult(context, RoundUpMainActivity.newIntent(context), REQUEST_ROUND_UP)

    // Round-up main screen: the wallet list answers "arg.selected_wallet", the success screen closes the flow.
    fun launchRoundUpWalletSelector(activity: Activity, walletId: String) =
        activity.startActivityForResult(RoundUpWalletListActivity.createIntent(activity, walletId), REQUEST_ROUND_UP_WALLET)

    /**
     * Opens the same success screen as openSuccessOperation, but always for a result from the
     * given activity.
     */
    fun launchSuccessScreen(activity: Activity, config: SuccessOperationConfig) =
        activity.startActivityForResult(SuccessOperationActivity.createIntent(activity, config), REQUEST_SUCCESS_SCREEN)

    fun openDalneTecError(context: Context, request: DalneTecRequest) = startActivity(context, DalneTecErrorActivity.createIntent(context, request))

    fun openDalneTecHowItWorks(context: Context) = startActivity(context, HowDoesItWorkActivity.createIntent(context))

    fun openScheduledPaymentList(context: Context) = openScheduledPayments(context)

    // Cards
    fun openAtmInfoScreen(context: Context) = startActivity(context, GalvoRiaAtmInfoActivity.newIntent(context))

    fun openGalvoRiaInfo(context: Context) = startActivity(context, GalvoRiaInfoActivity.createIntent(context))

    /**
     * Both flags may be null.
     */
    fun openGalvoRiaOptions(context: Context, blocked: Boolean?, isInDelivery: Boolean?) =
        startActivity(context, GalvoRiaOptionsActivity.createIntent(context, blocked, isInDelivery))

    fun openPhysicalTutorial(context: Context) = startActivity(context, GalvoRiaPhysicalTutorialActivity.createIntent(context))

    /**
     * Answers under REQUEST_ROUND_UP_TUTORIAL.
     */
    fun openRoundUpTutorial(context: Context) = startForResult(context, RoundUpTutorialActivity.newIntent(context), REQUEST_ROUND_UP_TUTORIAL)

    // The physical-card explainer reads the remember-PIN screen's choice under REQUEST_REMEMBER_PIN.
    fun openRememberPin(context: Context) = startForResult(context, GalvoRiaRememberPinActivity.createIntent(context), REQUEST_REMEMBER_PIN)

    // Add a personal bank account from the account picker (money-out flow).
    fun openAddBankAccount(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(AddBankAccountActivity.createIntent(activity, 0, true), requestCode)

    /**
     * Started from the activity with code 0, so the answer goes to the activity's
     * onActivityResult, not to this fragment's.
     */
    fun openAddBankAccountFromFragment(fragment: Fragment) = openAddBankAccount(fragment.requireActivity(), 0)

    // Transaction confirmation screen (TxConfirmationFragment)
    fun openPendingView(context: Context) = transactionsStack(context).startActivities()

    fun openVisibilityBottomSheet(context: Context, visible: Boolean) {
        // When visible is false nothing happens; this method never hides the picker.
        if (visible) openPrivacySelection(context)
    }

    // The ticket count picker: the count comes back to the confirmation under request code 12053, as "arg_tickets".
    fun openNumberPicker(fragment: Fragment, position: Int, count: Int) =
        showSheet(fragment, app.tickets2.TicketsPickerFragment.newInstance(position, count), 12053)

    // Blocks touches on the screen while a payment is processed.
    fun openBlockingSheet(activity: Activity, visible: Boolean) {
        val flag = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        // setFlags(flag, flag) changes only that bit of the window flags, and while it is set the
        // window receives no touch events. clearFlags removes the bit again.
        if (visible) activity.window.setFlags(flag, flag) else activity.window.clearFlags(flag)
    }

    /**
     * Shows the paid-by picker over the fragment; the pick comes back to it under request code 15417.
     */
    fun showContactsDialog(fragment: Fragment, fragmentManager: FragmentManager, contacts: ArrayList<Contact>, selected: Contact?) {
        // The picker's target is the fragment under 15417, and it is shown on the given manager
        // under the tag "paid_by_picker".
        amount.presentation.PaidByPickerFragment.newInstance(contacts, selected)
            .apply { setTargetFragment(fragment, 15417) }
            .show(fragmentManager, "paid_by_picker")
    }

    /**
     * Lists the currencies in a dialog; the pick comes back to the fragment under request code 17072, as "arg_currency".
     */
    fun showCurrenciesDialog(fragment: Fragment, currencies: ArrayList<com.melletix.data.model.currency.Currency>) {
        // Uses the framework AlertDialog, not the androidx one that openCurrencyList uses. Each
        // row shows the name, or the code when the name is null, so name null with code "USD"
        // reads "USD". The pick calls the fragment's onActivityResult directly, under 17072.
        android.app.AlertDialog.Builder(fragment.requireContext())
            .setItems(currencies.map { it.name ?: it.code }.toTypedArray()) { _, which ->
                fragment.onActivityResult(17072, Activity.RESULT_OK, Intent().putExtra("arg_currency", currencies[which] as Parcelable))
            }
            .show()
    }
}
