/*
 * Backs the invite and contacts-onboarding screen. It sends analytics for onboarding answers,
 * invites and feed switches, and it bumps a retry counter in the auth store. helpUrl is shared
 * state: loadSettings may overwrite it from cached constants, and openHelpPage reads it. A help
 * page opened before the settings arrive uses the default address.
 */
package app.feed2

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.settings.SettingsRepository
import app.rx.addTo
import app.user.AuthManager

class MgmInvitePresenter(
        ui: MgmInviteView,
        private var settingsDataStore: SettingsRepository,
        private var analyticsTracker: AnalyticsTracker,
        private var userDataStore: AuthManager
)
    : Presenter<MgmInvitePresenter.MgmInviteView>(ui) {

    companion object {
        fun create(ui: MgmInviteView): MgmInvitePresenter {
            val settingsStore = SettingsRepository.create()
            val analytics = AnalyticsTracker.getInstance()
            val userStore = AuthManager.create()

            return MgmInvitePresenter(ui, settingsStore, analytics, userStore)
        }
    }

    private fun trackAnswer(action: String) {
        val attrs = mutableMapOf<String, Any>("answer" to action)
        analyticsTracker.trackEventAttributes("contacts_onboarding_authorize", attrs)
    }

    /**
     * Only a count of exactly 1 becomes 2. Any other value is left as it is, so repeated calls
     * change nothing after the first.
     */
    fun markOnboardingSeen() {
        if (userDataStore.getRetryCount() == 1) {
            userDataStore.setRetryCount(2)
        }
    }

    fun onDismissForever() {
        trackAnswer("never")
    }

    fun onDeclined() {
        trackAnswer("no")
    }

    fun openHelpPage() {
        ui.showHelpPage(helpUrl)
    }

    interface MgmInviteView: Presenter.ViewHost {
        fun showHelpPage(url: String)
        fun closeInvite()
    }

    private var helpUrl = "https://help.example/mgm_help"

    /**
     * Success and failure both close the invite when closeOnFailure is true, despite the name.
     * With false, the call only refreshes helpUrl. A null mgmHelpWebview keeps the current URL.
     */
    fun loadSettings(closeOnFailure: Boolean = true) {
        val settingsObservable = settingsDataStore
                .getCachedConstants()
                .subscribeNewThreadObserveMain()
        val disposable = settingsObservable
                .subscribe({ constants ->
                    constants.mgmHelpWebview?.let { helpUrl = it }
                    if (closeOnFailure) { ui.closeInvite() }
                }, {
                    if (closeOnFailure) { ui.closeInvite() }
                })
        disposable.addTo(disposables)
    }

    /**
     * Only the scopes "GLOBAL" and "FRIENDS" send "friends_invite". For example, ("GLOBAL",
     * whatsapp = true) sends channel "whatsapp" and screen_name "global_feed". Any other scope
     * sends nothing.
     */
    fun trackInvite(carrousel: Boolean, currentScope: String, whatsapp: Boolean) {
        val attrs = HashMap<String, Any>()
        attrs.put("carrousel", carrousel)
        attrs.put("channel", if (whatsapp) "whatsapp" else "sms")
        if (currentScope == "GLOBAL") {
            attrs.put("screen_name", "global_feed")
            analyticsTracker.trackEventAttributes("friends_invite", attrs)
        } else if (currentScope == "FRIENDS") {
            attrs.put("screen_name", "friends_feed")
            analyticsTracker.trackEventAttributes("friends_invite", attrs)
        }
    }

    fun trackFeedSwitch(friendFeed: Boolean) {
        // True means the target is "friends_feed" and false means "global_feed".
        val attr = mutableMapOf<String, Any>("target" to if (friendFeed) "friends_feed" else "global_feed");
        analyticsTracker.trackEventAttributes("feed_switch", attr)
    }
}
