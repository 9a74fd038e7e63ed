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

class AppNavigator private constructor() : Navigator {

    companion object {
        /**
         * Two layers of laziness: `lazy` defaults to synchronized initialization, and Holder is
         * only loaded on first access. getInstance() therefore always returns the same
         * AppNavigator, built on first call.
         */
        private val instance by lazy { Holder.INSTANCE }

        @JvmStatic
        fun getInstance(): AppNavigator = instance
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
            .addNextIntent(PromotionsActivity.createIntent(context))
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

    override fun openCreateEvent(context: Context, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(CreateEventActivity.createIntent(context, null))
            .startActivities()
    }

    override fun openGroupRemind(context: Context, groupId: String) {
        startFromGroups(context, GroupRemindActivity.createIntent(context, groupId))
    }

    override fun openInvite(context: Context) {
        startFromTransactions(context, InviteActivity.createIntent(context, false))
    }

    override fun startRouterFlow(context: Context) {
        FlowRouter.getInstance().startFlow(context)
    }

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

    override fun openBankAccountSelection(context: Context) {
        transactionsStack(context).addNextIntent(BankAccountSelectionActivity.createIntent(context)).startActivities()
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
        startFromTransactions(context, ProfileActivity.createIntent(context))
    }

    override fun openGalvoRiaConfirmTx(context: Context, info: GalvoRiaTxInfo) {
        startFromTransactions(context, GalvoRiaConfirmTxActivity.createIntent(context, info))
    }

    override fun openSecondaryQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.createMyQrIntent(context)).startActivities()
    }

    override fun openPromotions(context: Context) {
        startFromTransactions(context, PromotionsActivity.createIntent(context))
    }

    override fun openPrepareIdv(context: Context) {
        startFromTransactions(context, IdvActivity.createIntent(context, IdvActivity.FlowData.FullIdvFlowData(null)))
    }

    override fun openGroupDetail(context: Context, groupId: String) {
        startFromGroups(context, GroupDetailActivity.newIntentById(context, groupId))
    }

    override fun openWalletSettings(context: Context) {
        savingsStack(context).addNextIntent(WalletSettingsActivity.createIntent(context)).startActivities()
    }

    override fun openGroupExpenseDetail(context: Context, groupId: String, expenseId: String) {
        startFromGroups(context, GroupExpenseDetailActivity.createIntentById(context, groupId, expenseId))
    }

    override fun openCardsAndBankAccountsWithOption(context: Context) {
        transactionsStack(context)
            .addNextIntent(CardAndBankAccountsActivity.newIntent(context, true))
            .startActivities()
    }

    override fun openCompliance(context: Context) {
        startFromTransactions(context, ComplianceActivity.createIntent(context, true))
    }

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

    override fun openPromoCode(context: Context, promoCode: String?) {
        startFromTransactions(context, PromoActivity.createIntent(context, promoCode))
    }

    override fun openTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.createIdIntent(context, txId))
            .startActivities()
    }

    override fun openWalletDetail(context: Context, walletId: String) {
        startFromTransactions(context, WalletDetailActivity.newIntentById(context, walletId))
    }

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

    override fun openGroupJoinConfirmation(context: Context, groupToken: String) {
        startFromGroups(context, GroupJoinConfirmationActivity.createIntent(context, groupToken))
    }

    override fun openRewards(context: Context) {
        transactionsStack(context)
            .addNextIntent(RewardsRouterActivity.createIntent(context, false, false))
            .startActivities()
    }

    override fun openTierLimits(context: Context) {
        startFromTransactions(context, TierLimitsActivity.createIntent(context))
    }

    override fun openSubscriptions(context: Context) {
        mainStack(context, "galvoria_tab")
            .addNextIntent(SubscriptionsMainActivity.createIntent(context))
            .startActivities()
    }

    override fun openIntentScreen(context: Context) {
        transactionsStack(context).addNextIntent(IdvActivity.createIntent(context, IdvActivity.FlowData.FullIdvFlowData(null))).startActivities()
    }

    override fun openQrCode(context: Context) {
        transactionsStack(context).addNextIntent(QRCodeActivity.createScanIntent(context)).startActivities()
    }

    /**
     * The id is passed as relatedTxId, not as the positional txId used by openTransactionDetail.
     * The two calls open the same activity in different modes.
     */
    override fun openRelatedTransactionDetail(context: Context, txId: String) {
        transactionsStack(context)
            .addNextIntent(TransactionDetailActivity.createIdIntent(context, requestId = txId))
            .startActivities()
    }

    override fun openHashtag(context: Context, hashtag: String) {
        startFromFeed(context, HashtagActivity.createIntent(context, hashtag))
    }

    override fun openProfileSettings(context: Context) {
        startFromTransactions(context, ProfileSettingsActivity.createIntent(context))
    }

    override fun openEventTicket(context: Context, eventId: String, ticketId: String, isNewEventsTabOn: Boolean) {
        mainStack(context, eventsTab(isNewEventsTabOn))
            .addNextIntent(EventDetailActivity.newIntentWithTicket(context, eventId, ticketId))
            .startActivities()
    }

    override fun openGalvoRiaRouter(context: Context) {
        startFromTransactions(context, GalvoRiaRouterActivity.createIntent(context))
    }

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
            AmountSelectorActivity.createIntent(context, type, destination, message = comment, currency = currency, walletAction = source)
                .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L)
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
            .addNextIntent(ContactSelectorActivity.createIntent(context, type, destinations, amount, currency, comment, txId))
            .startActivities()
    }

    override fun openRequest(context: Context, contact: String, amount: String?, comment: String?) {
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "REQUEST", contactId = contact, message = comment)
            .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L))
    }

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

    override fun openGalvoRiaTutorial(context: Context) {
        transactionsStack(context).addNextIntent(GalvoRiaTutorialActivity.createIntent(context)).startActivities()
    }

    override fun openRewardsMerchantList(context: Context) {
        transactionsStack(context).addNextIntent(RewardsMerchantListActivity.createIntent(context)).startActivities()
    }

    // The Navigator's navigateTo*/dispatchDeeplinkTo* names, each on the open* method that starts
    // the same screen.
    override fun navigateToScanner(context: Context) = openQrCode(context)
    override fun navigateToLogin(context: Context) = openOnboardingScreen(context)
    override fun navigateToLogout(context: Context) = openOnboardingScreen(context)
    override fun navigateToOnboarding(context: Context) = openOnboardingScreen(context)
    override fun navigateToWebPage(context: Context, url: String, title: String, showToolbar: Boolean) = openWebUrl(context, url)
    override fun navigateToHome(context: Context) = openHome(context)
    override fun navigateToEventList(context: Context) = openMain(context, tab = eventsTab(true))
    override fun navigateToPermissions(context: Context) = openAppSettings(context)
    override fun navigateToAddFunds(context: Context) = openDeposit(context)
    override fun navigateToWithdraw(context: Context) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "WITHDRAW"))
    override fun navigateToRequestMoney(context: Context) = openContactSelector(context, "REQUEST")
    override fun navigateToChatThread(context: Context, threadId: String) = openTransactionDetail(context, threadId)
    override fun navigateToCreateEvent(context: Context) = openCreateEvent(context)
    override fun navigateToPaymentRequest(context: Context, requestId: String, paymentTo: String, amount: String) =
        openTxConfirmation(context, "REQUEST_PAY", amount.toLongOrNull() ?: 0L, null, paymentTo, requestId = requestId)
    override fun navigateToCurrency(context: Context, currencySelectedId: String) = openWalletList(context)
    override fun navigateToLanguage(context: Context) = openProfileSettings(context)
    override fun navigateToTransaction(context: Context, id: Long, type: String) = openTransactionDetail(context, id.toString())
    override fun navigateToBalance(context: Context) = openMain(context, tab = "money")
    override fun navigateToRewards(context: Context) = openRewards(context)
    override fun navigateToTransfer(context: Context, recipientId: String, currencyExtra: String) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "SEND", contactId = recipientId, currency = currencyExtra))
    fun navigateToTransfer(context: Context, fromWallet: WalletInfo?, toWallet: WalletInfo?, walletAction: String?) =
        startFromTransactions(context, AmountSelectorActivity.createIntent(context, "WALLET_SEND", fromWallet = fromWallet, toWallet = toWallet, walletAction = walletAction))
    override fun navigateToProfile(context: Context, userId: String) = openPublicProfile(context, userId)
    override fun navigateToFeed(context: Context) = openMain(context, tab = "feed")
    override fun navigateToEditProfile(context: Context, userId: String) = openProfile(context)
    override fun navigateToContacts(context: Context) = openAddContacts(context, AddContactsConfig.values().first())
    override fun navigateToNotifications(context: Context) =
        startFromTransactions(context, NotificationsActivity.createIntent(context))
    override fun navigateToSettings(context: Context) = openSettings(context)
    override fun navigateToAbout(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToTerms(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToPrivacy(context: Context) = startFromTransactions(context, LegalActivity.createIntent(context))
    override fun navigateToHelp(context: Context) = openAccountSettings(context)
    override fun navigateToQrCode(context: Context, data: String) = openQrCode(context)
    override fun navigateToEvent(context: Context, eventId: String) = openEventDetail(context, eventId)
    override fun navigateToCardTransaction(context: Context, cardTxInfo: GalvoRiaTxInfo) = openGalvoRiaConfirmTx(context, cardTxInfo)
    override fun navigateToCreateWallet(context: Context) = openWalletSettings(context)
    override fun navigateToUrl(context: Context, url: String) = openWebUrl(context, url)
    override fun navigateToMore(context: Context) = openSettings(context)
    override fun navigateToUserProfile(context: Context, userId: String) = openPublicProfile(context, userId)
    override fun navigateToInvite(context: Context, fromHome: Boolean) = openInvite(context)
    override fun navigateToSignIn(context: Context, emailOrPhone: String) =
        startActivity(context, LoginEmailActivity.createIntent(context))
    override fun dispatchDeeplinkToPublicProfile(context: Context, profileId: String?, shareLink: String?) =
        openPublicProfile(context, profileId, shareLink)
    override fun navigateToNotificationSettings(context: Context) = openProfileSettings(context)
    override fun navigateToSecurity(context: Context) = openPin(context)
    override fun navigateToWallet(context: Context) = openWalletList(context)
    override fun navigateToSearch(context: Context, query: String, tab: String) = openHashtag(context, query)
    override fun navigateToGroup(context: Context, groupId: String) = openGroupDetail(context, groupId)
    override fun navigateToEditGroup(context: Context, groupId: String) = openGroupDetail(context, groupId)
    override fun navigateToTutorial(context: Context) = openGalvoRiaTutorial(context)
    override fun navigateToExplore(context: Context) = openMain(context, tab = "feed/world")
    override fun navigateToInbox(context: Context) = navigateToNotifications(context)
    override fun navigateToContactDetail(context: Context, contactId: String) = openPublicProfile(context, contactId)
    override fun navigateToSplitDetail(context: Context, splitId: String) = openTransactionDetail(context, splitId)
    override fun navigateToCardDetail(context: Context, cardId: String) = openCardsAndBankAccounts(context)
    override fun dispatchDeeplinkToSend(context: Context, address: String?, amount: String?, receiver: String?, note: String?, reference: String?, actionId: String?) =
        startFromTransactions(
            context,
            AmountSelectorActivity.createSendIntent(context, contactPhone = address, contactName = receiver, message = note, contactId = actionId)
                .putExtra("arg.amount", amount?.toLongOrNull() ?: 0L)
        )
    override fun dispatchDeeplinkToMain(context: Context, action: String?, text: String?) {
        startActivity(context, MainActivity.createMessageIntent(context, text, action))
    }
    override fun dispatchDeeplinkToContactChooser(context: Context, type: String, destinations: ArrayList<String>?, amount: Long?, currency: String?, comment: String?, txId: String?) =
        openContactSelector(context, type, destinations, amount, currency, comment, txId)
    override fun navigateToReferralsSelector(context: Context, referrals: ArrayList<String>?) = openReferralsSelector(context, referrals)
    override fun dispatchDeeplinkToCreateGroup(context: Context, referrals: ArrayList<String>?, isTransfer: Boolean) =
        startFromGroups(context, GroupMembersSelectorActivity.buildIntent(context, destinations = referrals, newCreationFlow = true))
    override fun dispatchDeeplinkToEventDetail(context: Context, eventId: String, isLink: Boolean) = openEventDetail(context, eventId, true)
    override fun dispatchDeeplinkToSplitConfirmation(context: Context, splitId: String, amount: Long, currency: String, contacts: List<Contact>, title: String?, photo: String?, preselected: Boolean) =
        startFromTransactions(
            context,
            TxConfirmationActivity.createGroupIntent(context, "SPLIT_REQUEST", amount, currency, contacts, title, txId = splitId, isEditable = !preselected)
        )
    override fun dispatchDeeplinkToConfirmation(context: Context, type: String, amount: Long, currency: String, token: String, id: String, link: String, note: String, transaction: EventTransaction, photo: String?) =
        startFromTransactions(
            context,
            TxConfirmationActivity.createIntent(context, type, amount, currency, token, id, note, null, eventTransaction = transaction)
        )
    override fun dispatchDeeplinkToCreateEventV2(context: Context, isLink: Boolean) = openCreateEvent(context, true)

    // Screens and actions the app's callers ask for by these names.
    fun openOnboardingScreen(context: Context) {
        startActivity(context, OnboardingActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun openLogin(context: Context) = openOnboardingScreen(context)

    fun openWelcome(context: Context) = openOnboardingScreen(context)

    fun openWebUrl(context: Context, url: String) = openUri(context, url)

    fun openDeeplink(context: Context, deeplink: String) {
        com.melletix.utils.DeepLinkRouter.factory.create(context, this).handleRoute(deeplink)
    }

    fun openHomeScreen(context: Context) = openHome(context)

    fun openStartScreen(context: Context) = startRouterFlow(context)

    fun openSettings(context: Context, featureFlags: List<String>? = null) {
        startFromTransactions(context, SettingsActivity.createIntent(context, featureFlags))
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        startActivity(context, intent)
    }

    fun openPlayStore(context: Context) = openUri(context, "market://details?id=" + context.packageName)

    fun openAppUnavailable(context: Context) {
        startActivity(context, AppUnavailableActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun openAddContacts(context: Context, config: AddContactsConfig) {
        startFromTransactions(context, AddContactsActivity.createIntent(context, config))
    }

    fun openLikes(context: Context, entryId: String) = startFromFeed(context, LikesListActivity.createIntent(context, entryId))

    fun openPublicProfileById(context: Context, userId: String?) = openPublicProfile(context, userId)

    fun openFriendsTutorial(context: Context, amount: Long?) =
        startFromTransactions(context, FriendsInVerseTutorialActivity.createIntent(context, amount))

    fun shareText(context: Context, url: String, message: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (message + " " + url).trim())
        startActivity(context, Intent.createChooser(intent, null))
    }

    fun sendSms(context: Context, text: String, phone: String?) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone ?: ""))).putExtra("sms_body", text)
        startActivity(context, intent)
    }

    fun shareToWhatsApp(context: Context, text: String, phone: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp").putExtra(Intent.EXTRA_TEXT, text)
        if (phone != null) intent.putExtra("jid", phone.filter { it.isDigit() } + "@s.whatsapp.net")
        startActivity(context, intent)
    }

    fun sendEmail(context: Context, to: String, subject: String? = null, cc: String? = null, body: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        if (cc != null) intent.putExtra(Intent.EXTRA_CC, arrayOf(cc))
        startActivity(context, intent)
    }
}
