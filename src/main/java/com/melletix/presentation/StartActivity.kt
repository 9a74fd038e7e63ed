/*
 * Serves as the launch screen and decides where a start or a re-delivered intent leads. onCreate
 * starts a device identifier check and asks the presenter to check build expiry, and the
 * StartupView overrides are how the presenter reaches back into this screen. proceedToApp,
 * onNewIntent and onDialogCancelled all run initFirebaseAndRoute. It waits for remote config and
 * any pending dynamic link together, then either passes the link to the presenter or sends the
 * intent through the package check. openIntent picks a push deep link, an intent deep link or the
 * main screen, and showDeepLink routes a resolved link string.
 */
package com.melletix.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BasePresenterActivity
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.melletix.R
import com.melletix.data.model.push_notifications.PushMessage
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.DeepLinkUtils
import com.melletix.utils.DialogManager
import device.getAndroidId
import device.getInstallationId
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable
import app.navigation.AppNavigator
import app.preferences.AppPreferences
import app.push.PushMessageParser
import app.rx.addTo
import startup.StartupPresenter
import app.analytics.AnalyticsTracker

class StartActivity :
    BasePresenterActivity<StartupPresenter>(),
    StartupPresenter.StartupView {

    /**
     * Set by storePushMessage on each openIntent call, and stays null when the parser finds no
     * push in the intent.
     */
    private var pushMessage: PushMessage? = null
    override val presenter: StartupPresenter = StartupPresenter.create(this)
    val analytics = AnalyticsTracker.getInstance()

    /**
     * An empty string means the intent carried no deep link, and resolveStartDestination treats it
     * that way.
     */
    private var deepLink = ""

    val screenName: String = "splash_screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.router_activity)
        checkDeviceIntegrity()
        presenter.checkBuildExpiry()
        analytics.trackRaw("app_start")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        analytics.trackRaw("app_start_new_intent")
        intent?.also(::initFirebaseAndRoute)
    }

    override fun onStart() {
        super.onStart()
        setVisible(true)
    }

    private fun checkDeviceIntegrity() {
        // concat subscribes to the Android ID source only after the installation ID source
        // completes, so an error in the first one stops the chain before the second runs.
        Observable
            .concat(
                getInstallationId(this),
                getAndroidId(this).doOnError {
                    // doOnError runs before the error reaches logError, so the fallback is
                    // recorded even though the error is only logged.
                    presenter.trackAndroidIdFallback()
                }
            )
            .ignoreElements()
            .subscribe({ }, ::logError)
            .addTo(CompositeDisposable())
    }

    override fun openIntent(intent: Intent) {
        storePushMessage(intent)

        // The push deep link outranks the intent deep link, and the main screen is used only when
        // neither is present.
        when (resolveStartDestination()) {
            // The PUSH case is chosen only when pushMessage has a non-empty deeplink, so this let
            // always runs there.
            StartDestination.PUSH -> pushMessage?.let(::handlePushMessage)
            StartDestination.DEEPLINK -> presenter.onDeepLink(deepLink)
            StartDestination.HOMEPAGE -> openMainScreen()
        }
    }

    private fun storePushMessage(intent: Intent) {
        pushMessage = PushMessageParser.fromIntent(intent)
        deepLink = DeepLinkUtils.getDeepLink(intent)
    }

    /**
     * Example: a push with deeplink "a" plus an intent link gives PUSH, a push with an empty
     * deeplink plus an intent link gives DEEPLINK, and nothing at all gives HOMEPAGE.
     */
    private fun resolveStartDestination(): StartDestination {
        return when {
            pushMessage?.deeplink?.isNotEmpty() == true -> StartDestination.PUSH
            deepLink.isNotEmpty() -> StartDestination.DEEPLINK
            else -> StartDestination.HOMEPAGE
        }
    }

    override fun proceedToApp() {
        initFirebaseAndRoute(intent)
    }

    private fun initFirebaseAndRoute(intent: Intent) {
        analytics.trackRaw("app_start_firebase_init")
        FirebaseAnalytics.getInstance(this)

        val remoteConfigTask = fetchRemoteConfig()
        val dynamicLinkTask = fetchDynamicLink(intent)

        // whenAll succeeds only after both tasks succeed; if either fails, the failure listener
        // routes the original intent instead.
        Tasks.whenAll(remoteConfigTask, dynamicLinkTask)
            .addOnSuccessListener {
                analytics.trackRaw("app_start_firebase_init_complete")
                // The result is null when no dynamic link is pending, and then the intent goes
                // through the package check.
                val data = dynamicLinkTask.result
                if (data != null) presenter.onDeepLink(data.link.toString())
                else forwardIntentToPresenter(intent)
            }
            .addOnFailureListener {
                logError(it)
                analytics.trackRaw("app_start_firebase_init_fail")
                forwardIntentToPresenter(intent)
            }
            .addOnCanceledListener {
                analytics.trackRaw("app_start_firebase_init_canceled")
            }
    }

    private fun fetchDynamicLink(intent: Intent): Task<PendingDynamicLinkData> {
        return FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
    }

    private fun fetchRemoteConfig(): Task<Boolean> {
        val config = FirebaseRemoteConfig.getInstance()

        // A fetch is served from cache for 1800 seconds (30 minutes) and is abandoned after 10
        // seconds.
        config.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(30))
                .setFetchTimeoutInSeconds(10)
                .build(),
        )

        // The bundled defaults give values when the fetch fails or has not yet activated.
        config.setDefaultsAsync(R.xml.remote_config_defaults)
        // The returned flag says whether newly fetched values were activated, but only the task's
        // completion is used by the caller.
        return config.fetchAndActivate()
    }

    // A launcher start on top of an already running task is finished instead of opening a second instance.
    private fun finishIfDuplicateLauncher(): Boolean {
        // The activity is a duplicate when it is not the task root and the intent is a plain
        // launcher MAIN intent.
        val duplicatedLauncher = !isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN

        if (duplicatedLauncher) {
            finish()
        }

        // Returns true when the caller may continue, and false after finish() was called.
        return !duplicatedLauncher
    }

    private fun openMainScreen() {

        // Stops here when the activity has just finished itself as a duplicate launcher.
        if (!finishIfDuplicateLauncher()) {
            return
        }

        val router = DeepLinkRouter.factory.create(this, AppNavigator.getInstance())
        router.handleIntent(intent)
    }

    override fun onDialogCancelled() {
        initFirebaseAndRoute(intent)
    }

    override fun manageError(error: Throwable, finishOnDismiss: Boolean) {
        super.showError(error, null, false)
        if (finishOnDismiss) {
            val disposables = CompositeDisposable()
            // After 5 seconds on a new thread the activity finishes, and the disposable set is
            // cleared on either outcome.
            Maybe.timer(5, TimeUnit.SECONDS, Schedulers.newThread())
                .subscribe(
                    {
                        finish()
                        disposables.clear()
                    },
                    {
                        super.logError(it)
                        disposables.clear()
                    },
                )
                .addTo(disposables)
        }
    }

    override fun showDevModeError() {
        this.navigateToWelcome()
    }

    private fun forwardIntentToPresenter(intent: Intent) {
        // The presenter receives both the app's package name and the intent; its result comes back
        // through openIntentVerified or showIntegrityError.
        val packageName = applicationContext.packageName
        presenter.checkPackageIntegrity(packageName, intent)
    }

    override fun showIntegrityError() {
        DialogManager.showConfirmCallbackDialog(
            this,
            getString(R.string.invalid_app_dialog_title),
            getString(R.string.invalid_app_dialog_body),
            getString(R.string.action_accept),
        ) { finish() }
    }

    private fun handlePushMessage(message: PushMessage) {
        if (message.deeplink.isNotEmpty()) presenter.onDeepLink(message.deeplink)
        else openMainScreen()
    }

    override fun openIntentVerified(intent: Intent) {
        presenter.launchApplication(intent)
    }

    override fun shouldRecreateOnResult() = false

    override fun isSessionCheckEnabled() = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for REQ_CODE_UPDATE triggers a version recheck; every result
        // still goes on to the base class.
        val intentSender = REQ_CODE_UPDATE == requestCode && resultCode == Activity.RESULT_OK
        if (intentSender) presenter.checkAppVersion()
        super.onActivityResult(requestCode, resultCode, data)
    }

    private enum class StartDestination { PUSH, DEEPLINK, HOMEPAGE }

    override fun showDeepLink(deepLink: String) {
        val router = DeepLinkRouter.factory.create(this, AppNavigator.getInstance())
        router.handleRoute(deepLink)
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the update flow's result.
         */
        const val REQ_CODE_UPDATE = 37091
    }
}
