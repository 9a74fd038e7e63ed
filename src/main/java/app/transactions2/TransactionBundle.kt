/*
 * Describes one row of the transactions list, and which optional constructor fields are non-null
 * decides the row's kind. Each is* predicate checks a combination of null and non-null fields.
 * TransactionsAdapter tests the predicates in a fixed order to choose a view type, because some
 * bundles match more than one of them. Equality and hashing use only the transaction, the feed
 * element and the header group type.
 */
package app.transactions2

import com.melletix.constants.ListableGroupType
import com.melletix.data.model.feed.BrazeFeedElem
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.transactions.OrganicBoxStep
import com.melletix.presentation.home.tab.transactions.WelcomeBoxType

class TransactionBundle(
    private val transaction: Transaction? = null,
    private val brazeElem: BrazeFeedElem? = null,
    private val gamificationElement: GamificationResponse? = null,
    private val gamificationDaysLeft: Long? = null,
    private val headerGroupType: ListableGroupType? = null,
    private val rewardAmount: String? = null,
    private val hasInvitation: Boolean? = null,
    private val hasWallets: Boolean = false,
    private val inviteFriendsCallToAction: (() -> Unit)? = null
) {
    /**
     * Never changes, so isFilterHeader always returns false.
     */
    private val filterHeader = false
    /**
     * Only set by its initializer in this class, so it stays null and every welcomeBoxType == null
     * check passes.
     */
    private var welcomeBoxType: WelcomeBoxType? = null
    private var organicBoxStep = OrganicBoxStep.DEPOSIT

    fun getHeaderGroupType() = headerGroupType

    fun getTransaction() = transaction

    fun isTransactionItem(): Boolean {
        return transaction != null && headerGroupType == null && brazeElem == null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    fun isFilterHeader(): Boolean {
        return filterHeader
    }

    /**
     * A bundle with no transaction, feed element, gamification element, group type or wallets is a
     * balance header. rewardAmount is not checked, so a reward bundle matches too, and the adapter
     * therefore tests hasRewardCallToAction first.
     */
    fun isBalanceHeader(): Boolean {
        return transaction == null && headerGroupType == null && brazeElem == null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    fun isBrazeItem(): Boolean {
        return transaction == null && headerGroupType == null && brazeElem != null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    fun isGamificationItem(): Boolean {
        return transaction == null && headerGroupType == null && brazeElem == null && gamificationElement != null && !hasWallets && welcomeBoxType == null
    }

    fun isMonthHeader(): Boolean {
        return transaction == null && headerGroupType != null && brazeElem == null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    /**
     * Does not check transaction, so a bundle with a transaction and CURRENT_YEAR matches. One
     * without a transaction matches as well and also satisfies isMonthHeader.
     */
    fun isCurrentYearHeader(): Boolean {
        return headerGroupType != null && headerGroupType === ListableGroupType.CURRENT_YEAR && brazeElem == null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    fun isOlderYearHeader(): Boolean {
        return headerGroupType != null && headerGroupType === ListableGroupType.OLDER_YEAR && brazeElem == null && gamificationElement == null && !hasWallets && welcomeBoxType == null
    }

    fun isPendingTransaction(): Boolean {
        return isTransactionItem() && transaction?.pending == true
    }

    fun getWelcomeBoxType(): WelcomeBoxType? {
        return welcomeBoxType
    }

    /**
     * Needs both the reward amount and the invite callback.
     */
    fun hasRewardCallToAction(): Boolean {
        return rewardAmount != null && inviteFriendsCallToAction != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val obj = other as TransactionBundle
        // Bundles that differ only in gamification data, reward, invitation, wallets or callback
        // compare equal.
        return if (transaction != obj.transaction) false else if (brazeElem != obj.brazeElem) false else headerGroupType == obj.headerGroupType
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals with a multiplier of 31, so equal bundles get
        // equal hashes.
        var result = transaction?.hashCode() ?: 0
        result = 31 * result + (brazeElem?.hashCode() ?: 0)
        result = 31 * result + (headerGroupType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransactionBundle(transaction=$transaction, brazeElem=$brazeElem, gamificationElement=$gamificationElement, gamificationDaysLeft=$gamificationDaysLeft, headerGroupType=$headerGroupType, rewardAmount=$rewardAmount, hasInvitation=$hasInvitation, hasWallets=$hasWallets, inviteFriendsCallToAction=$inviteFriendsCallToAction)"
    }
}
