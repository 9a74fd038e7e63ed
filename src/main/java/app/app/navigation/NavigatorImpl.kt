package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.presentation.bank_account.BankAccountSelectionActivity
import com.melletix.presentation.contacts.ContactSelectorActivity
import com.melletix.presentation.event.detail.EventDetailActivity
import com.melletix.presentation.events_v2.add_edit.AddEditEventV2Activity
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
import com.melletix.presentation.onboarding.idv.OnboardingPrepareIdvActivity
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
import com.melletix.presentation.transfer.DepositActivity
import com.melletix.presentation.transfer.RequestActivity
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialActivity
import com.melletix.presentation.galvoria.router.GalvoRiaRouterActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaConfirmTxActivity
import com.melletix.presentation.galvoria.tx.GalvoRiaRouterTxActivity
import transaction.TxConfirmationExtra

class AppNavigator private constructor() : Navigator {

    companion object {
        /**
         * Two layers of laziness: `lazy` defaults to synchronized initialization, and Holder is
         * only loaded on first access. getInstance() therefore always returns the same
         * AppNavigator, built on first call.
         */
        private val instance by lazy { Holder.INSTANCE }

        fun getInstance(): AppNavigator = instance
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

    private fun startFromGroups(context: Context, intent: Intent) {
        mainStack(context, "groups").addNextIntent(intent).startActivities()
    }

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
            .addNextIntent(PromotionsActivity.newIntent(context))
            .addNextIntent(intent)
            .startActivities()
    }

    // Back stack rooted at MainActivity showing the given tab.
    private fun mainStack(context: Context, tabToShow: String): TaskStackBuilder =
        TaskStackBuilder.create(context).addNextIntent(MainActivity.createTabIntent(context, tabToShow))

    private fun savingsStack(context: Context): TaskStackBuilder =
        mainStack(context, "savings")

    /**
     * This is the single launch point for openUri and openMain. Stack-based opens go through
     * TaskStackBuilder instead and never reach it.
     */
    private fun startActivity(context: Context, intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * Starts MainActivity directly and builds no back stack, so the existing task is not cleared
     * here. Any task handling comes only from the launch intent itself.
     */
    override fun openMain(context: Context, route: String?, tab: String?) {
        val intentToLaunch = MainActivity.createLaunchIntent(context, tab, route)
        startActivity(context, intentToLaunch)
    }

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
        // Only extra and origin are passed by name. The positional arguments must keep the
        // parameter order TxConfirmationActivity.newIntent declares, because swapping two String?
        // values would still compile.
        startFromTransactions(
            context,
            TxConfirmationActivity.newIntent(
                context,
                transactionType,
                amount,
                currency,
                destination,
                comment,
                requestId,
                txId,
                extra = extra,
                origin = origin,
            )
        )
    }

    override fun openCreateEvent(context: Context, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(AddEditEventV2Activity.newIntent(context))
            .startActivities()
    }

    override fun openGroupRemind(context: Context, groupId: String) {
        startFromGroups(context, GroupRemindActivity.newIntent(context, groupId))
    }

    override fun openInvite(context: Context) {
        startFromTransactions(context, InviteActivity.newIntent(context))
    }

    override fun startRouterFlow(context: Context) {
        FlowRouter.getInstance().startFlow(context)
    }

    override fun openPublicProfile(context: Context, userId: String?, username: String?) {
        startFromFeed(context, PublicProfileActivity.newIntent(context, userId, username))
    }

    override fun openInviteWithOption(context: Context, option: Boolean) {
        startFromTransactions(context, InviteActivity.newIntentWithOption(context, option))
    }

    override fun openOldRoute(context: Context, oldRoute: String) {
        // The whole route string is treated as a URI and dispatched to whatever handles
        // ACTION_VIEW for it, inside or outside the app.
        openUri(context, oldRoute)
    }

    override fun openPromotionDetail(context: Context, promotionId: String) {
        startFromPromotions(context, PromotionDetailActivity.newIntent(context, promotionId))
    }

    override fun openSubscriptionDetail(context: Context, subscriptionId: String) {
        // Subscription screens root at "galvoria_tab", not the transactions tab that most other
        // screens here use.
        mainStack(context, "galvoria_tab")
            .addNextIntent(SubscriptionsDetailActivity.newIntent(context, subscriptionId))
            .startActivities()
    }

    override fun openBankAccountSelection(context: Context) {
        transactionsStack(context).addNextIntent(BankAccountSelectionActivity.newIntent(context)).startActivities()
    }

    override fun addContact(context: Context, phone: String, contactName: String) {
        // "phone" and "name" are the keys the contacts insert screen reads, matching
        // ContactsContract.Intents.Insert.PHONE and NAME. This bypasses the startActivity wrapper
        // and adds no task flags.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = "vnd.android.cursor.dir/contact"
        intent.putExtra("phone", phone)
        intent.putExtra("name", contactName)
        context.startActivity(intent)
    }

    override fun openProfile(context: Context) {
        startFromTransactions(context, ProfileActivity.newIntent(context))
    }

    override fun openGalvoRiaConfirmTx(context: Context, info: GalvoRiaTxInfo) {
        startFromTransactions(context, GalvoRiaConfirmTxActivity.newIntent(context, info))
    }

    override fun openSecondaryQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.newSecondaryIntent(context)).startActivities()
    }

    override fun openPromotions(context: Context) {
        startFromTransactions(context, PromotionsActivity.newIntent(context))
    }

    override fun openPrepareIdv(context: Context) {
        startFromTransactions(context, OnboardingPrepareIdvActivity.newIntent(context, false))
    }

    override fun openGroupDetail(context: Context, groupId: String) {
        startFromGroups(context, GroupDetailActivity.newIntent(context, groupId))
    }

    override fun openWalletSettings(context: Context) {
        savingsStack(context).addNextIntent(WalletSettingsActivity.newIntent(context)).startActivities()
    }

    override fun openGroupExpenseDetail(context: Context, groupId: String, expenseId: String) {
        startFromGroups(context, GroupExpenseDetailActivity.newIntent(context, groupId, expenseId))
    }

    override fun openCardsAndBankAccountsWithOption(context: Context) {
        transactionsStack(context)
            .addNextIntent(CardAndBankAccountsActivity.newIntent(context, true))
            .startActivities()
    }

    override fun openCompliance(context: Context) {
        startFromTransactions(context, ComplianceActivity.newIntent(context, true))
    }

    override fun openDeposit(context: Context, amount: Long, currency: String?) {
        startFromTransactions(context, DepositActivity.newIntent(context, amount, currency))
    }

    /**
     * MyAccountDetailsActivity is pushed under StatementsActivity, so Back from statements lands
     * on account details before the main tab.
     */
    override fun openStatements(context: Context) {
        transactionsStack(context)
            .addNextIntent(MyAccountDetailsActivity.newIntent(context))
            .addNextIntent(StatementsActivity.newIntent(context))
            .startActivities()
    }

    override fun openGalvoRiaRouterTx(context: Context, requestId: String) {
        startFromTransactions(context, GalvoRiaRouterTxActivity.newIntent(context, requestId))
    }

    override fun openRewardProgramInfo(context: Context, rewardId: String) {
        // RewardsMainActivity sits beneath the program info screen, so Back returns to the rewards
        // home rather than the tab.
        transactionsStack(context)
            .addNextIntent(RewardsMainActivity.newIntent(context))
            .addNextIntent(RewardsProgramInfoActivity.newIntent(context, rewardId))
            .startActivities()
    }

    override fun openReferralsSelector(context: Context, selectedIds: ArrayList<String>?) {
        // The referrals selector roots at the "invite" tab. Invite screens opened through
        // openInvite root at "transactions" instead.
        mainStack(context, "invite")
            .addNextIntent(ReferralsSelectorActivity.newIntent(context, selectedIds))
            .startActivities()
    }

    override fun openPromoCode(context: Context, promoCode: String?) {
        startFromTransactions(context, PromoActivity.newIntent(context, promoCode))
    }

    override fun openTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.newIntent(context, txId))
            .startActivities()
    }

    override fun openWalletDetail(context: Context, walletId: String) {
        startFromTransactions(context, WalletDetailActivity.newIntent(context, walletId))
    }

    override fun openWalletList(context: Context) {
        startFromTransactions(context, WalletListActivity.newIntent(context))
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
            TxConfirmationActivity.newMultipleIntent(
                context,
                transactionType,
                amount,
                currency,
                destinations,
                comment,
                note,
                option = option,
            )
        )
    }

    override fun openMyAccountDetails(context: Context) {
        transactionsStack(context).addNextIntent(MyAccountDetailsActivity.newIntent(context)).startActivities()
    }

    override fun openGroupJoinConfirmation(context: Context, groupToken: String) {
        startFromGroups(context, GroupJoinConfirmationActivity.newIntent(context, groupToken))
    }

    override fun openRewards(context: Context) {
        transactionsStack(context)
            .addNextIntent(RewardsRouterActivity.newIntent(context, false, false))
            .startActivities()
    }

    override fun openTierLimits(context: Context) {
        startFromTransactions(context, TierLimitsActivity.newIntent(context))
    }

    override fun openSubscriptions(context: Context) {
        mainStack(context, "galvoria_tab")
            .addNextIntent(SubscriptionsMainActivity.newIntent(context))
            .startActivities()
    }

    override fun openIntentScreen(context: Context) {
        transactionsStack(context).addNextIntent(createIntent(context)).startActivities()
    }

    override fun openQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.newIntent(context)).startActivities()
    }

    /**
     * The id is passed as relatedTxId, not as the positional txId used by openTransactionDetail.
     * The two calls open the same activity in different modes.
     */
    override fun openRelatedTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.newIntent(context, relatedTxId = txId))
            .startActivities()
    }

    override fun openHashtag(context: Context, hashtag: String) {
        startFromFeed(context, HashtagActivity.newIntent(context, hashtag))
    }

    override fun openProfileSettings(context: Context) {
        startFromTransactions(context, ProfileSettingsActivity.newIntent(context))
    }

    override fun openEventTicket(context: Context, eventId: String, ticketId: String, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(EventDetailActivity.newTicketIntent(context, eventId, ticketId))
            .startActivities()
    }

    override fun openGalvoRiaRouter(context: Context) {
        startFromTransactions(context, GalvoRiaRouterActivity.newIntent(context))
    }

    override fun openPin(context: Context) {
        startFromTransactions(context, PinActivity.newIntent(context))
    }

    /**
     * Unlike openTransactionDetail, which roots at "transactions", this roots at
     * "activities_tab_transactions". The detail screen is the same, but Back lands on a different
     * tab.
     */
    override fun openActivityTransactionDetail(context: Context, txId: String) {
        activitiesTransactionsStack(context)
            .addNextIntent(TransactionDetailActivity.newIntent(context, txId))
            .startActivities()
    }

    override fun openCardsAndBankAccounts(context: Context) {
        startFromTransactions(context, CardAndBankAccountsActivity.newIntent(context))
    }

    override fun openHappy18Birthday(context: Context) {
        startFromTransactions(context, Happy18BirthdayActivity.newIntent(context))
    }

    override fun openAmountSelector(
        context: Context,
        type: String?,
        destination: String?,
        amount: String?,
        currency: String?,
        comment: String?,
        source: String?,
    ) {
        startFromTransactions(
            context,
            AmountSelectorActivity.newIntent(context, type, destination, amount, currency, comment, source = source)
        )
    }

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
            .addNextIntent(ContactSelectorActivity.newIntent(context, type, destinations, amount, currency, comment, txId))
            .startActivities()
    }

    override fun openRequest(context: Context, contact: String, amount: String?, comment: String?) {
        startFromTransactions(context, RequestActivity.newIntent(context, contact, amount, comment))
    }

    override fun openAccountSettings(context: Context) {
        startFromTransactions(context, AccountSettingsActivity.newIntent(context))
    }

    override fun openGroupMembers(context: Context, members: ArrayList<String>?, createGroup: Boolean) {
        // When creating a group, `members` is ignored and the screen gets a fresh empty list, so
        // any preselected ids are dropped. Only the edit path forwards `members`.
        if (createGroup) {
            startFromGroups(
                context,
                CreateEditGroupActivity.newIntent(context, CreateEditGroupViewState.CREATE, ArrayList(emptyList()), true)
            )
        } else {
            startFromGroups(context, GroupMembersSelectorActivity.newIntent(context, members))
        }
    }

    override fun openHome(context: Context) {
        // openMain is called with only a context, so route and tab take the default values
        // declared on Navigator, since an override cannot declare its own defaults.
        openMain(context)
    }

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
        transactionsStack(context).addNextIntent(DalneTecSettingsActivity.newIntent(context)).startActivities()
    }

    override fun openGalvoRiaTutorial(context: Context) {
        transactionsStack(context).addNextIntent(GalvoRiaTutorialActivity.newIntent(context)).startActivities()
    }

    override fun openRewardsMerchantList(context: Context) {
        transactionsStack(context).addNextIntent(RewardsMerchantListActivity.newIntent(context)).startActivities()
    }
}
