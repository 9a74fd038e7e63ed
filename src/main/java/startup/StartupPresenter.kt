/*
 * Runs the app's startup checks in order. checkBuildExpiry either shows an error or starts the
 * session check. A passed session check notifies the view and then requests the version check,
 * which either reports an update error or lets the view proceed. Other entry points verify a
 * package before opening an intent, open an intent once strings are replaced, and track and show
 * deep links. Rx work runs on a new thread with results on the main thread, and each subscription
 * is added to disposables so it is tied to the presenter's lifetime.
 */
package startup

import android.content.Intent
import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.isNetworkError
import app.extensions.subscribeNewThreadObserveMain
import app.fragment.entry.FragmentEntryHook
import app.strings.StringsRepository
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.settings.CheckVersionResponse
import com.melletix.utils.PackageAllowlist
import com.melletix.utils.SessionChecker
import settings.SettingsRepository
import io.reactivex.rxkotlin.addTo
import java.util.Calendar

class StartupPresenter(
    ui: StartupView,
    private val settingsDataStore: SettingsRepository,
    private val activeSessionHandler: SessionChecker,
    private val analyticsTracker: AnalyticsTracker,
    private val stringReplacer: StringsRepository,
    private val devMode: FragmentEntryHook
) : BasePresenter<StartupPresenter.StartupView>(ui), SessionChecker.SessionHandler {

    interface StartupView : BasePresenter.BaseView {
        fun onSessionCheckPassed()
        fun proceedToApp()
        fun openIntent(launchIntent: Intent)
        fun openIntentVerified(launchIntent: Intent)
        fun showDeepLink(deepLink: String)
        fun manageError(throwable: Throwable, allowFail: Boolean = true)
        fun showDevModeError()
        fun showIntegrityError()
    }

    override fun onGenericError(throwable: Throwable) = handleError(throwable)

    /**
     * No-internet errors pass allowFail = false, while timeouts keep the default true.
     */
    override fun onNoInternetError(throwable: Throwable) = ui.manageError(throwable, false)

    override fun onTimeoutError(throwable: Throwable) = ui.manageError(throwable)

    /**
     * The UI is told the session check passed before the version check starts.
     */
    override fun onSessionCheckPassed() {
        ui.onSessionCheckPassed()

        checkAppVersion()
    }

    /**
     * This presenter is passed as the handler, so success arrives in onSessionCheckPassed, and the
     * check's subscriptions join disposables.
     */
    private fun registerSession() = activeSessionHandler.checkActiveSession(this, disposables)

    /**
     * Once the hard-coded expiry time has passed, shows an error instead of continuing.
     */
    fun checkBuildExpiry() {
        if (isBuildExpired())
            ui.manageError(APIError(ErrorResponse(code = 418)))
        else
            registerSession()
    }

    fun checkPackageIntegrity(packageName: String, intent: Intent) {
        if (PackageAllowlist.isAllowedPackage(packageName)) {
            ui.openIntentVerified(intent)
        } else {
            analyticsTracker.trackRaw("app_start_integrity_invalid")
            ui.showIntegrityError()
        }
    }

    /**
     * doOnSubscribe records the analytics event when the subscription starts, before any response
     * arrives.
     */
    fun checkAppVersion() {
        settingsDataStore.getCheckVersion()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { analyticsTracker.trackRaw("app_start_check_version") }
            .subscribe(::handleVersionResponse, ::handleError)
            .addTo(disposables)
    }

    private fun handleVersionResponse(response: CheckVersionResponse) {
        // Both update-needed and update-recommended stop startup and are rethrown to the view as
        // an APIError built from the error name. Any other value proceeds into the app.
        when (response.error) {
            APIErrorType.ERR_UPDATE_NEEDED.name, APIErrorType.ERR_UPDATE_RECOMMENDED.name -> {
                ui.manageError(APIError(ErrorResponse(response.error)))
            }
            else -> ui.proceedToApp()
        }
    }

    /**
     * The intent opens only from the success callback, on the main thread, after replaceString
     * emits.
     */
    fun launchApplication(intent: Intent) {
        stringReplacer.replaceString()
            .subscribeNewThreadObserveMain()
            .subscribe({ ui.openIntent(intent) }, ::handleError)
            .addTo(disposables)
    }

    fun onDeepLink(deepLink: String) {
        trackDeepLink(deepLink)

        ui.showDeepLink(deepLink)
    }

    private fun trackDeepLink(deepLink: String) {
        val link = stripDeepLinkPrefix(deepLink)
        // Matching is by substring on the stripped link, so the marker may sit anywhere in it.
        if (link.contains("galvoria_sca_request"))
            analyticsTracker.trackRaw("auth_tx_push_click")
    }

    private fun stripDeepLinkPrefix(deepLink: String): String =
        deepLink.removePrefix("http://")
            .removePrefix("https://")
            .removePrefix("app.example/")
            .removePrefix("link.example/")

    private fun isBuildExpired(): Boolean {
        // Compares the current wall-clock time in epoch milliseconds with the fixed cutoff; only a
        // strictly later time counts as expired.
        val now = Calendar.getInstance().timeInMillis

        return now > 1695648017000L
    }

    private fun handleError(throwable: Throwable) {
        // Both conditions are needed. Non-network errors in dev mode, and network errors outside
        // it, still reach manageError.
        if (devMode.isActive && throwable.isNetworkError())
            ui.showDevModeError()
        else
            ui.manageError(throwable)
    }

    companion object {
        fun create(ui: StartupView) =
            StartupPresenter(
                ui,
                SettingsRepository.instance,
                SessionChecker.create(),
                AnalyticsTracker.getInstance(),
                StringsRepository.create(),
                app.fragment.entry.getInstance()
            )
    }

    /**
     * Only records the analytics event; the view is not told.
     */
    fun trackAndroidIdFallback() {
        analyticsTracker.trackRaw("android_id_fallback")
    }
}
