/*
 * Drives the suggested-friends invite screen. initSuggestedFriends stores the list header and
 * subscribes to cached settings for the countries webview URL. It also subscribes to the
 * repository's referral status, whose emissions set canRefer, referralCode and the invited-reward
 * text that later invites read. A remind only tracks an event and opens an SMS or WhatsApp share
 * with the referral link. A non-remind SMS invite first starts a pending-referral request, which
 * reloads the list on success, then opens the SMS share; a non-remind WhatsApp invite only opens
 * the share. Every subscription made here is added to the presenter's disposables.
 */
package app.invite

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.base.Presenter.ViewHost
import app.bootstrap.ifAllNotNull as ifNotNull
import app.extensions.asObservable
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.observeOnMainThread
import app.extensions.subscribeNewThreadObserveMain
import io.reactivex.rxkotlin.addTo
import app.typed.Typed
import com.melletix.presentation.invite.ReferralType
import com.melletix.utils.DeepLinkUtils
import io.reactivex.Flowable
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import app.repository.SettingsRepository

class SuggestedFriendsPresenter(
    override val ui: SuggestedFriendsView,
    private val dataProvider: InviteRepository,
    private val settingsProvider: SettingsRepository,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<SuggestedFriendsPresenter.SuggestedFriendsView>(ui) {

    /**
     * Set only by the cached-constants subscription; while it is null, openCountriesWebview does
     * nothing, and a failure from that source leaves it null.
     */
    private var countriesWebviewUrl: String? = null
    /**
     * Flips once, on the first setLoadingState(false).
     */
    private var initialLoadDone = false
    /**
     * Stored so reloadSuggestedFriends can request the list again with the same header; while
     * null, a reload does nothing.
     */
    private var suggestedFriendsHeader: String? = null
    var referralCode: String? = null
    var rewardInvitedAmount: String? = null
    /**
     * true until the first status arrives; passed to the view and to both analytics events.
     */
    var canRefer: Boolean = true

    fun initSuggestedFriends(suggestedFriendsHeader: String) {
        this.suggestedFriendsHeader = suggestedFriendsHeader

        settingsProvider.getCachedConstants()
            .observeOnMain()
            .subscribe({
                countriesWebviewUrl = it.countriesWebview
            }, {

            }).addTo(disposables)

        dataProvider.observeReferralStatus().asObservable()
            .observeOnMainThread()
            .subscribe(
                {
                    // Each status emission overwrites all three fields, so later invites use the
                    // latest code and reward text.
                    ui.showCanRefer(it.canRefer)
                    canRefer = it.canRefer
                    referralCode = it.referralCode
                    rewardInvitedAmount = it.referralRewardInvitedAmountFormatted
                }, {
                    ui.showError(it)
                }).addTo(disposables)
    }

    fun openCountriesWebview() {
        countriesWebviewUrl?.let {
            ui.openWebview(it)
        }
    }

    fun loadReferableSections(suggestedFriendsHeader: String): Flowable<List<Typed>> {
        // The request is started in doOnSubscribe, so each new subscriber to the returned Flowable
        // triggers another referableList call; results come back through observeReferable and are
        // mapped to their sections.
        val obs = dataProvider.observeReferable().doOnSubscribe {
            dataProvider.referableList(disposables, suggestedFriendsHeader)
        }
        return obs
            .observeOnMain()
            .map { it.sections }
    }

    fun verifyPhoneAndInvite(
        destination: String,
        isSuggestedFriend: Boolean,
        isRemind: Boolean,
        isWhatsApp: Boolean
    ) {
        // Remind opens the share directly through sendInviteWithCode; otherwise destination and
        // referralCode go through ifNotNull into sendInvites.
        if (isRemind) {
            sendInviteWithCode(destination, isWhatsApp)
        } else {
            ifNotNull(
                destination,
                referralCode
            ) { phoneNumber, code ->
                sendInvites(phoneNumber, code, isSuggestedFriend, isWhatsApp)
            }
        }

    }

    fun getErrors(): Flowable<Throwable> {
        return dataProvider.observeErrors()
    }

    fun reloadSuggestedFriends() {
        suggestedFriendsHeader?.let {
            dataProvider.referableList(disposables, it)
        }
    }

    /**
     * Hands the presenter's disposables to the repository's uploadContactsAndReferrals.
     */
    fun disposeRequests() {
        dataProvider.uploadContactsAndReferrals(disposables)
    }

    fun checkContacts(destinations: List<String>): io.reactivex.Single<CheckUserPhoneResponse> {
       return dataProvider.checkUserPhones(destinations).toSingle()
    }

    fun setLoadingState(isLoading: Boolean) {
        // Example: calls true, false, true, false show the initial-loading state once, on the
        // first false, while setRefreshing follows all four values.
        if (!isLoading && !initialLoadDone) {
            initialLoadDone = true
            ui.showInitialLoading()
        }
        ui.setRefreshing(isLoading)
    }

    fun filterContacts(filtered: List<Typed>, query: String) {
        // An empty query shows the empty state and ignores the filtered list, even if that list
        // has entries.
        if (query.isEmpty()) {
            ui.showEmptyState()
        } else
            ui.showContacts(filtered)
    }


    /**
     * A null isWhatsApp leaves out the channel key; the only caller here always passes a value.
     */
    private fun trackFriendsInvite(isSuggestedFriend: Boolean, isWhatsApp: Boolean?) {
        val params = HashMap<String, Any>()
        params["carrousel"] = isSuggestedFriend
        isWhatsApp?.let {
            params["channel"] = if (it) "whatsapp" else "sms"
        }
        params["screen_name"] = "invites"
        params["mgm_enabled"] = canRefer
        analyticsTracker.trackEventAttributes("friends_invite", params)
    }

    private fun sendInvites(phone: String, code: String, isSuggestedFriend: Boolean, isWhatsApp: Boolean) {
        if (isWhatsApp) {
            ui.inviteByWhatsApp(
                phone, DeepLinkUtils.buildReferralLink(code),
                rewardInvitedAmount,
                isSuggestedFriend,
                canRefer
            )
        } else {
            // The pending-referral request runs asynchronously, so the SMS share opens without
            // waiting for it.
            createPendingReferral(phone, isSuggestedFriend, isWhatsApp)
            ui.inviteBySms(phone, DeepLinkUtils.buildReferralLink(code), rewardInvitedAmount, canRefer)
        }
    }


    private fun trackRemindEvent(isWhatsApp: Boolean) {
        val params = HashMap<String, Any>()
        params["channel"] = if (isWhatsApp) "whatsapp" else "sms"
        params["mgm_enabled"] = canRefer
        analyticsTracker.trackEventAttributes("remind_contact", params)
    }

    /**
     * Tracks remind_contact inside the ifNotNull block, so the event is recorded together with the
     * share.
     */
    private fun sendInviteWithCode(phone: String, isWhatsApp: Boolean) {
        ifNotNull(phone, referralCode) { phoneNumber, code ->
            trackRemindEvent(isWhatsApp)
            if (isWhatsApp) {
                ui.showWhatsAppInvite(phoneNumber, DeepLinkUtils.buildReferralLink(code), canRefer)
            } else {
                ui.showSmsInvite(phoneNumber, DeepLinkUtils.buildReferralLink(code), canRefer)
            }
        }
    }


    /**
     * The code is only checked alongside the phone and is not sent. friends_invite is tracked
     * before the request. The loader surrounds the request, success reloads the list using the
     * stored header, and failure goes to showError.
     */
    fun createPendingReferral(phone: String?, isSuggestedFriend: Boolean, isWhatsApp: Boolean) {
        ifNotNull(phone, referralCode) { phoneNumber, _ ->

            trackFriendsInvite(isSuggestedFriend, isWhatsApp)
            val referralType = if (isWhatsApp) ReferralType.WHATSAPP else ReferralType.SMS
            dataProvider.sendInvite(phoneNumber, referralType.toString(), isSuggestedFriend)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe {
                    ui.showLoading()
                }
                .doOnErrorOrSuccessAction {
                    ui.hideLoading()
                }.subscribe({
                    reloadSuggestedFriends()
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
        }

    }

    interface SuggestedFriendsView : ViewHost {
        fun showSmsInvite(phone: String, referralLink: String, canRefer: Boolean)
        fun showContacts(sections: List<Typed>)
        fun showWhatsAppInvite(phone: String, referralLink: String, canRefer: Boolean)
        fun showError(ex: Throwable)
        fun openWebview(countriesWebviewUrl: String)
        fun hideLoading()
        fun showLoading()
        fun showInitialLoading()
        fun showCanRefer(canRefer: Boolean)
        fun setRefreshing(isRefreshing: Boolean)
        fun showEmptyState()
        fun inviteByWhatsApp(
            phone: String,
            referralLink: String,
            rewardInvitedAmount: String?,
            isSuggestedFriend: Boolean,
            canRefer: Boolean
        )

        fun inviteBySms(
            phone: String,
            referralLink: String,
            rewardInvitedAmount: String?,
            canRefer: Boolean
        )
    }

    /**
     * Builds the presenter with repository and tracker instances from their own create and
     * getInstance calls.
     */
    companion object {
        fun create(suggestedFriendsView: SuggestedFriendsView): SuggestedFriendsPresenter {
            return SuggestedFriendsPresenter(
                suggestedFriendsView,
                InviteRepository.create(),
                SettingsRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
