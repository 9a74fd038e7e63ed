/*
 * Sets up the app process: in onCreate it stores itself as a static instance, applies night mode
 * and theme, starts localization, Firebase, crash reporting, analytics, lifecycle tracking and
 * in-app messaging, then warms up a WebView. Several steps depend on earlier ones: the secondary
 * Firebase app copies the default app's options, and the WebView warm-up reads the night mode that
 * applyTheme set. Resources are wrapped by ResourceLocalizer on every getResources call, and the
 * currency locale is refreshed on each configuration change.
 */
package com.melletix.application

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.emoji2.text.EmojiCompat
import app.analytics.ActivityTracker
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.BaseActivity
import app.bootstrap.AppHolder
import app.bootstrap.CountryResolver
import app.cards.scan.BlinkCardHelper
import app.preferences.AppPreferences
import app.strings.registerAll
import app.verse.inflate.InterceptorRegistry
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.firebase.FirebaseApp
import com.melletix.R
import com.melletix.utils.CurrencyFormatter
import emoji.AppEmojiConfig
import io.reactivex.exceptions.UndeliverableException
import java.io.IOException
import localization.ResourceLocalizer
import app.messaging.AppDeeplinkHandler
import app.messaging.HtmlActionListener as AppHtmlActionListener
import app.messaging.InAppMessageListener as AppInAppMessageListener
import io.reactivex.plugins.RxJavaPlugins
import viewtransform.ViewInflaterInterceptor
import viewtransform.ViewTransformers

class AndroidApplication : Application() {

    private fun applyTheme() {
        val pref = AppPreferences.getInstance()
        val isDarkTheme = pref.isDarkMode()
        val mode = if (isDarkTheme)
            AppCompatDelegate.MODE_NIGHT_YES
        else
            AppCompatDelegate.MODE_NIGHT_NO
        AppCompatDelegate.setDefaultNightMode(mode)
        val isTrueDark = pref.isFeatureEnabled()

        // The true-dark style needs both dark mode and isFeatureEnabled; with either off, no theme
        // is set here.
        if (isDarkTheme && isTrueDark) {
            setTheme(R.style.AppTheme_TrueDark)
        }
    }


    /**
     * Created on first use, which is registerActivityCallbacks in onCreate or an earlier
     * isInForeground call.
     */
    private val contextHelper: ActivityTracker by lazy { ActivityTracker(this) }

    /**
     * Instantiates a WebView early to avoid a night mode issue
     * when the default night mode is not light.
     */
    private fun warmUpWebView() {
        val mode = AppCompatDelegate.getDefaultNightMode()
        // Both MODE_NIGHT_YES and any other non-light mode trigger the warm-up; failures are
        // logged and ignored so startup continues.
        if (mode != AppCompatDelegate.MODE_NIGHT_NO) {
            Log.d("WEBCRASH", "Manually instantiating WebView to avoid night mode issue.")
            try {
                WebView(applicationContext)
            } catch (e: Exception) {
                Log.e(
                    "WEBCRASH",
                    "Got exception while trying to instantiate WebView to avoid night mode issue. Ignoring problem.",
                    e
                )
            }
        }
    }

    private fun initFeatures() {
        AppHolder.application = this
    }

    private fun initServices() {
        ResourceLocalizer.initialize(this)
        ResourceLocalizer.setLocale(CountryResolver.getLocale(applicationContext))
        ViewTransformers.registerAll()
        InterceptorRegistry.setInterceptors(ViewInflaterInterceptor)
    }

    private fun initMonitoring() {
        AnalyticsTracker.initialize(this)
    }

    private fun registerBrazeCallbacks() {
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(AppDeeplinkHandler())
        BrazeInAppMessageManager.getInstance()
            .setCustomInAppMessageManagerListener(AppInAppMessageListener())
        BrazeInAppMessageManager.getInstance()
            .setCustomHtmlInAppMessageActionListener(AppHtmlActionListener())
    }

    private fun initFirebase() = FirebaseApp.initializeApp(this)

    private fun initLogging() {
        CrashReporter.init()
    }

    private fun installRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable ->
            var e = throwable
            // Unwrap undeliverable exceptions to their cause
            if (e is UndeliverableException) {
                // An UndeliverableException with no cause is dropped without being recorded.
                e = e.cause ?: return@setErrorHandler
            }
            // Ignore I/O exceptions, which include networking errors.
            if (e is IOException) {
                return@setErrorHandler
            }
            // If worker thread was interrupted, ignore it.
            if (e is InterruptedException) {
                return@setErrorHandler
            }

            // Only errors left after unwrapping and the I/O and interruption filters reach the
            // crash reporter, so an undeliverable wrapper around an IOException is dropped too.
            CrashReporter.recordException(e)
        }
    }

    private fun registerActivityCallbacks() {
        contextHelper.registerCallbacks(ActivityLifecycleListener())
    }

    private fun applyLocale() {
        val locale = CountryResolver
            .getLocale(applicationContext)
        CurrencyFormatter.currentLocale = locale
    }

    override fun getResources(): Resources {
        // Runs on every call, so each caller gets resources wrapped by ResourceLocalizer around
        // the framework ones.
        return ResourceLocalizer.wrapResources(
            this, super.getResources()
        )
    }

    fun isInForeground(): Boolean {
        return contextHelper.isInForeground()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps CurrencyFormatter's locale in step with CountryResolver after locale or other
        // configuration changes.
        applyLocale()
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any other step; getInstance throws if called before this line runs.
        instance = this
        initFeatures()
        // applyTheme must precede warmUpWebView, which reads the default night mode set here.
        applyTheme()
        initServices()
        initFirebase()
        // The identity-verification SDK's own Firebase app: PriveToProcess fetches its document-detector model through it.
        FirebaseApp.initializeApp(this, FirebaseApp.getInstance().options, "ONBOARDING_FIREBASE_APP")
        applyLocale()
        initLogging()
        // Installed before analytics and the later services start, so Rx errors they raise
        // afterwards go through this handler.
        installRxErrorHandler()
        initMonitoring()
        registerActivityCallbacks()
        registerBrazeCallbacks()
        BlinkCardHelper.initializeLicense(this)
        EmojiCompat.init(AppEmojiConfig(this))
        warmUpWebView()
    }

    private class ActivityLifecycleListener : ActivityTracker.ActivityCallbacks {

        override fun onFirstActivityStarted(activity: Activity) {
            // The session is checked only for BaseActivity subclasses, and only when the first
            // activity starts.
            if (activity is BaseActivity) {
                activity.checkSession()
            }
        }
    }

    companion object {
        /**
         * Being lateinit, reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var  instance: AndroidApplication

        fun getInstance(): AndroidApplication {
            return instance
        }
    }
}
