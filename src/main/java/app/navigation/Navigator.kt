package app.navigation

import android.content.Context
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import app.invite.item.EventTransaction
import transaction.TxConfirmationExtra

/**
 * Represents navigation logic encapsulation
 */
interface Navigator {
    /**
     * Every method starts from the given Context and takes plain values, never an Intent, so
     * building the target screen is left to the implementation.
     */
    fun navigateToScanner(context: Context)
    fun navigateToLogin(context: Context)
    fun navigateToLogout(context: Context)
    fun navigateToOnboarding(context: Context)
    /**
     * url, title and showToolbar are all required, so every caller sets the toolbar choice
     * explicitly.
     */
    fun navigateToWebPage(context: Context, url: String, title: String, showToolbar: Boolean)
    fun navigateToHome(context: Context)
    fun navigateToEventList(context: Context)
    fun navigateToPermissions(context: Context)
    fun navigateToAddFunds(context: Context)
    fun navigateToWithdraw(context: Context)
    fun navigateToRequestMoney(context: Context)
    fun navigateToChatThread(context: Context, threadId: String)
    fun navigateToCreateEvent(context: Context)
    /**
     * Here amount is a String, while the deep link methods below take amounts as Long, so values
     * may need converting between the two forms.
     */
    fun navigateToPaymentRequest(context: Context, requestId: String, paymentTo: String, amount: String)
    fun navigateToCurrency(context: Context, currencySelectedId: String)
    fun navigateToLanguage(context: Context)
    /**
     * Unlike the String ids elsewhere here, this id is a Long and is paired with a type string.
     */
    fun navigateToTransaction(context: Context, id: Long, type: String)
    fun navigateToBalance(context: Context)
    fun navigateToRewards(context: Context)
    /**
     * Both recipientId and currencyExtra are required; there is no default currency.
     */
    fun navigateToTransfer(context: Context, recipientId: String, currencyExtra: String)
    fun navigateToProfile(context: Context, userId: String)
    fun navigateToFeed(context: Context)
    fun navigateToEditProfile(context: Context, userId: String)
    fun navigateToContacts(context: Context)
    fun navigateToNotifications(context: Context)
    fun navigateToSettings(context: Context)
    fun navigateToAbout(context: Context)
    fun navigateToTerms(context: Context)
    fun navigateToPrivacy(context: Context)
    fun navigateToHelp(context: Context)
    fun navigateToQrCode(context: Context, data: String)
    fun navigateToEvent(context: Context, eventId: String)
    /**
     * Takes the whole GalvoRiaTxInfo rather than an id, so the caller must already hold the
     * transaction details.
     */
    fun navigateToCardTransaction(context: Context, cardTxInfo: GalvoRiaTxInfo)
    fun navigateToCreateWallet(context: Context)
    fun navigateToUrl(context: Context, url: String)
    fun navigateToMore(context: Context)
    fun navigateToUserProfile(context: Context, userId: String)
    /**
     * Default values on interface methods apply to every implementation, and overrides may not
     * declare their own; fromHome is false unless passed.
     */
    fun navigateToInvite(context: Context, fromHome: Boolean = false)
    /**
     * emailOrPhone carries either form in one String, and the signature does not say which.
     */
    fun navigateToSignIn(context: Context, emailOrPhone: String)
    /**
     * Both arguments default to null, so this can be called with neither profileId nor shareLink
     * set.
     */
    fun dispatchDeeplinkToPublicProfile(context: Context, profileId: String? = null, shareLink: String? = null)
    fun navigateToNotificationSettings(context: Context)
    fun navigateToSecurity(context: Context)
    fun navigateToWallet(context: Context)
    /**
     * query and tab are both required Strings with no defaults.
     */
    fun navigateToSearch(context: Context, query: String, tab: String)
    fun navigateToGroup(context: Context, groupId: String)
    fun navigateToEditGroup(context: Context, groupId: String)
    fun navigateToTutorial(context: Context)
    fun navigateToExplore(context: Context)
    fun navigateToInbox(context: Context)
    fun navigateToContactDetail(context: Context, contactId: String)
    fun navigateToSplitDetail(context: Context, splitId: String)
    fun navigateToCardDetail(context: Context, cardId: String)
    /**
     * Launch send money flow with pre-filled data from a deep link.
     *
     * @param context Android context for navigation
     * @param address Destination address for the transfer
     * @param amount Pre-filled transfer amount
     * @param receiver Display name of the recipient
     * @param note Transfer note
     * @param reference External reference ID
     * @param actionId Action ID for transaction linking
     */
    fun dispatchDeeplinkToSend(
        context: Context,
        address: String? = null,
        amount: String? = null,
        receiver: String? = null,
        note: String? = null,
        reference: String? = null,
        actionId: String? = null
    )

    /**
     * Dispatch a deep link to main
     */
    fun dispatchDeeplinkToMain(
        context: Context,
        action: String? = null,
        text: String? = null
    )

    /**
     * Dispatch deep link to contact chooser
     *
     * @param context Android context
     * @param type Chooser type
     * @param destinations Optional list of destinations
     * @param amount Optional amount
     * @param currency Optional currency
     * @param comment Optional comment
     * @param txId Optional transaction ID
     */
    fun dispatchDeeplinkToContactChooser(
        context: Context,
        type: String,
        destinations: ArrayList<String>? = null,
        amount: Long? = null,
        currency: String? = null,
        comment: String? = null,
        txId: String? = null
    )

    /**
     * Navigate to referrals selector
     *
     * @param context Android context
     * @param referrals ArrayList of referral strings
     */
    fun navigateToReferralsSelector(
        context: Context,
        referrals: ArrayList<String>? = null
    )

    /**
     * Dispatch deep link to create group
     *
     * @param context Android context
     * @param referrals ArrayList of referral strings
     * @param isTransfer Whether this is for transfer
     */
    fun dispatchDeeplinkToCreateGroup(
        context: Context,
        referrals: ArrayList<String>? = null,
        isTransfer: Boolean = false
    )

    /**
     * Dispatch deep link to event detail
     *
     * @param context Android context
     * @param eventId Event ID
     * @param isLink Whether this is from a link
     */
    fun dispatchDeeplinkToEventDetail(
        context: Context,
        eventId: String,
        isLink: Boolean = false
    )

    /**
     * Dispatch deep link to split confirmation
     *
     * @param context Android context
     * @param splitId Split ID
     * @param amount Amount
     * @param currency Currency
     * @param contacts Contacts to split with
     * @param title Optional split title
     * @param photo Optional split photo
     * @param preselected Whether recipients are preselected
     */
    fun dispatchDeeplinkToSplitConfirmation(
        context: Context,
        splitId: String,
        amount: Long,
        currency: String,
        contacts: List<Contact>,
        title: String? = null,
        photo: String? = null,
        preselected: Boolean = true
    )

    /**
     * Dispatch deep link to confirm send
     *
     * @param context Android context
     * @param type Type
     * @param amount Amount
     * @param currency Currency
     * @param token Token
     * @param id ID
     * @param link Link
     * @param note Note
     * @param transaction Event transaction
     * @param photo Optional photo URL
     */
    fun dispatchDeeplinkToConfirmation(
        context: Context,
        type: String,
        amount: Long,
        currency: String,
        token: String,
        id: String?,
        link: String?,
        note: String?,
        transaction: EventTransaction?,
        photo: String? = null
    )

    /**
     * Dispatch deep link to create event v2
     *
     * @param context Android context
     * @param isLink Whether this is from a link
     */
    fun dispatchDeeplinkToCreateEventV2(
        context: Context,
        isLink: Boolean = false
    )

    // The screens AppNavigator opens; each builds its back stack on a MainActivity tab.
    fun openMain(context: Context, route: String? = null, tab: String? = null)
    fun openTxConfirmation(context: Context, transactionType: String, amount: Long, currency: String?, destination: String?, comment: String? = null, requestId: String? = null, txId: String? = null, extra: TxConfirmationExtra? = null, origin: String? = null)
    fun openCreateEvent(context: Context, isNewEventsTabOn: Boolean = false)
    fun openGroupRemind(context: Context, groupId: String)
    fun openInvite(context: Context)
    fun startRouterFlow(context: Context)
    fun openPublicProfile(context: Context, userId: String? = null, username: String? = null)
    fun openInviteWithOption(context: Context, option: Boolean)
    fun openOldRoute(context: Context, oldRoute: String)
    fun openPromotionDetail(context: Context, promotionId: String)
    fun openSubscriptionDetail(context: Context, subscriptionId: String)
    fun openBankAccountSelection(context: Context)
    fun addContact(context: Context, phone: String, contactName: String)
    fun openProfile(context: Context)
    fun openGalvoRiaConfirmTx(context: Context, info: GalvoRiaTxInfo)
    fun openSecondaryQrCode(context: Context)
    fun openPromotions(context: Context)
    fun openPrepareIdv(context: Context)
    fun openGroupDetail(context: Context, groupId: String)
    fun openWalletSettings(context: Context)
    fun openGroupExpenseDetail(context: Context, groupId: String, expenseId: String)
    fun openCardsAndBankAccountsWithOption(context: Context)
    fun openCompliance(context: Context)
    fun openDeposit(context: Context, amount: Long = 0L, currency: String? = null)
    fun openStatements(context: Context)
    fun openGalvoRiaRouterTx(context: Context, requestId: String)
    fun openRewardProgramInfo(context: Context, rewardId: String)
    fun openReferralsSelector(context: Context, selectedIds: ArrayList<String>? = null)
    fun openPromoCode(context: Context, promoCode: String? = null)
    fun openTransactionDetail(context: Context, txId: String)
    fun openWalletDetail(context: Context, walletId: String)
    fun openWalletList(context: Context)
    fun openAddCard(context: Context)
    fun openMultipleTxConfirmation(context: Context, transactionType: String, amount: Long, currency: String, destinations: List<Contact>, comment: String? = null, note: String? = null, option: Boolean = false)
    fun openMyAccountDetails(context: Context)
    fun openGroupJoinConfirmation(context: Context, groupToken: String)
    fun openRewards(context: Context)
    fun openTierLimits(context: Context)
    fun openSubscriptions(context: Context)
    fun openIntentScreen(context: Context)
    fun openQrCode(context: Context)
    fun openRelatedTransactionDetail(context: Context, txId: String)
    fun openHashtag(context: Context, hashtag: String)
    fun openProfileSettings(context: Context)
    fun openEventTicket(context: Context, eventId: String, ticketId: String, isNewEventsTabOn: Boolean = false)
    fun openGalvoRiaRouter(context: Context)
    fun openPin(context: Context)
    fun openActivityTransactionDetail(context: Context, txId: String)
    fun openCardsAndBankAccounts(context: Context)
    fun openHappy18Birthday(context: Context)
    fun openAmountSelector(context: Context, type: String? = null, destination: String? = null, amount: String? = null, currency: String? = null, comment: String? = null, source: String? = null)
    fun openContactSelector(context: Context, type: String, destinations: ArrayList<String>? = null, amount: Long? = null, currency: String? = null, comment: String? = null, txId: String? = null)
    fun openRequest(context: Context, contact: String, amount: String? = null, comment: String? = null)
    fun openAccountSettings(context: Context)
    fun openGroupMembers(context: Context, members: ArrayList<String>? = null, createGroup: Boolean = false)
    fun openHome(context: Context)
    fun openEventDetail(context: Context, eventId: String, isNewEventsTabOn: Boolean = false)
    fun openRouterFlow(context: Context)
    fun openDalneTecSettings(context: Context)
    fun openGalvoRiaTutorial(context: Context)
    fun openRewardsMerchantList(context: Context)

}
