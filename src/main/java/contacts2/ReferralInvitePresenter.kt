/*
 * Loads referral status and suggested friends together and stores the referral amounts, code and
 * canRefer flag in fields. It maps the contacts into ReferralFriendsSection rows for the view.
 * Invites work only once referralCode has loaded; before that they are silently ignored.
 * Exclusions call the repository and show the list it returns in place of the old one. Every
 * subscription goes into disposables and delivers its result on the main thread.
 */
package contacts2

import app.base.BasePresenter
import app.extensions.subscribeNewThreadObserveMain
import app.referral2.ReferralRepository
import app.rx.addTo
import balance.BalanceRepository
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.SuggestedFriend
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.presentation.invite.ReferralType
import com.melletix.utils.DeepLinkUtils
import io.reactivex.Maybe
import invite.ReferralFriendsSection

class ReferralInvitePresenter(
    ui: ReferralInviteView,
    private val inviteDataStore: ReferralRepository,
    private val balanceDataStore: BalanceRepository
) : BasePresenter<ReferralInvitePresenter.ReferralInviteView>(ui) {

    /**
     * All four values below stay at their defaults until the zipped load succeeds.
     */
    private var referralInvitedAmount: String? = null
    private var referralInviterAmount: String? = null
    private var referralCode: String? = null
    private var canRefer: Boolean = false
    /**
     * Replaced by the balance asset when the local balance arrives.
     */
    private var currency: String = "EUR"

    interface ReferralInviteView:BasePresenter.BaseView{

        fun showReferralLink(contact:Contact,url: String, reward: String?, canRefer: Boolean)
        fun showSuggestedFriends(
            suggestedFriends: List<ReferralFriendsSection>,
            canRefer: Boolean
        )
        fun showLoading()
        fun showError(throwable: Throwable)
        fun showEmptyState()

        fun refreshList()

    }

    /**
     * If either source completes without a value, the zip completes empty and neither callback
     * runs, so the view stays hidden.
     */
    fun loadInitialData() {
        // Referral status and suggested friends are loaded together
        (
            Maybe.zip(
                inviteDataStore.getReferralStatus(),
                inviteDataStore.getSuggestedFriends(),
                { referralStatus: ReferralResponse, suggestedFriends: List<SuggestedFriend> ->
                    Pair(referralStatus, suggestedFriends)
                }
            )
        ).subscribeNewThreadObserveMain()
            .subscribe({
                // Must run before showContacts, which reads referralInviterAmount and canRefer
                // when it builds the rows.
                applyReferralResponse(it.first)
                showContacts(it.second)
            },{
                // A failed load shows the empty state instead of an error.
                ui.showEmptyState()
            })
            .addTo(disposables)

        balanceDataStore.getLocalBalance().subscribeNewThreadObserveMain()
            .subscribe({
                // A balance failure goes to showError, which the view forwards to its listener as
                // a fatal error.
                currency = it.asset
            }, { ui.showError(it) })
            .addTo(disposables)

    }

    private fun showContacts(suggestedFriends: List<Contact>) {
        if (suggestedFriends.isEmpty()) {
            ui.showEmptyState()
        } else {
            // Issued before the new data set is passed in, so stale rows are redrawn first.
            ui.refreshList()
            ui.showSuggestedFriends(suggestedFriends.map {
                // Every row gets the same inviter reward, which may be null and then produces the
                // no-reward title.
                ReferralFriendsSection(
                    it,
                    reward = referralInviterAmount
                )
            }.toMutableList(), canRefer)
        }
    }

    private fun applyReferralResponse(referralStatus: ReferralResponse) {
        referralInvitedAmount = referralStatus.referralRewardInvitedAmountFormatted
        referralInviterAmount = referralStatus.referralRewardInviterAmountFormatted
        referralCode = referralStatus.referralCode
        canRefer = referralStatus.canRefer
    }

    fun inviteContact2(contact: Contact, isWhatsApp: Boolean) {

        // With no code loaded yet the tap does nothing, although the row's button has already been
        // disabled.
        referralCode?.let { code ->
            val referralType = if (isWhatsApp) ReferralType.WHATSAPP else ReferralType.SMS
            (
                inviteDataStore.sendInvite(
                    contact.phone ?: "",
                    referralType.toString(),
                    true
                )
            ).subscribeNewThreadObserveMain()
                .subscribe({
                    // The link passes the invited amount, the friend's reward, while the rows show
                    // the inviter amount.
                    ui.showReferralLink(
                        contact,
                        DeepLinkUtils.buildReferralLink(code),
                        referralInvitedAmount,
                        canRefer
                    )
                    // Set after the view call, so a later refreshList binds this contact with the
                    // invited label.
                    contact.isReferable = false
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        }


    }

    /**
     * No loading state here; the remaining list comes back from the repository and replaces the
     * shown one, and an empty result leads to the empty state.
     */
    fun excludeContact(contact: Contact) {

        (
            inviteDataStore.excludeSuggestedFriends(
                mutableListOf(
                    contact.destination
                )
            )
        ).subscribeNewThreadObserveMain().subscribe({
            showContacts(it)
        }, {
            ui.showError(it)
        }).addTo(disposables)
    }


    fun excludeContacts(contacts: List<Contact>) {
        // Hides the layout while the whole list is being excluded.
        ui.showLoading()

        (
            inviteDataStore.excludeSuggestedFriends(contacts.map { it.destination })
        ).subscribeNewThreadObserveMain().subscribe({
            showContacts(it)
        }, {
            ui.showError(it)
        }).addTo(disposables)
    }

    companion object {

        /**
         * Builds the presenter with repositories from their own create factories.
         */
        fun create(ui: ReferralInviteView): ReferralInvitePresenter {
            return ReferralInvitePresenter(
                ui,
                ReferralRepository.create(),
                BalanceRepository.create()
            )
        }

    }


}
