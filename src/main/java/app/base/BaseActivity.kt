/*
 * Base activity that subclasses extend to get shared screen behaviour: a fragment container,
 * back-press routing to fragments, error and snackbar display, handling of session, update,
 * blocked-user and token events, and Rx work tied to the activity's lifetime. Delayed actions and
 * dialogs are built from destroyedSignal() and added to disposables, so onDestroy cancels them all
 * by completing destroyedSubject and disposing the composite. onCreate must pick the theme and
 * build errorManager before calling super.onCreate. onResume compares the dark-mode flags with the
 * values saved in onCreate and recreates the activity when they differ.
 */
package app.base

import android.app.ActivityManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.emotional.DismissListenerDialogFragment
import app.extensions.ifNotBlank
import app.extensions.applySchedulers
import app.login.ExternalLogin
import app.navigation.ActivityResultDelegate
import app.navigation.AppNavigator
import app.navigation.PermissionDispatcher
import app.rx.addTo
import app.session.UserSession
import app.ui.anim.BaseFragmentContainer
import com.melletix.R
import com.melletix.utils.Logger
import com.melletix.utils.ViewUtils
import com.melletix.utils.DialogManager
import com.melletix.utils.IconUtils
import com.melletix.utils.SessionChecker
import com.melletix.utils.SnackbarUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import localization.ResourceLocalizer

abstract class BaseActivity(@LayoutRes layoutId: Int = 0) : AppCompatActivity(layoutId),
    BaseFragmentContainer.Listener, BaseFragmentContainer.ViewListener,
    DismissListenerDialogFragment.DismissListener, ErrorHandler.ErrorListener,
    SessionChecker.SessionHandler, GenericErrorListener {

    /**
     * Assigned only in onCreate, so any showError call before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var errorManager: ErrorHandler
    private var transitionHelper: BaseFragmentContainer? = null

    /**
     * Public so callers can listen for results; onActivityResult publishes every request code
     * here.
     */
    val resultDispatcher = ActivityResultDelegate()

    private val permissionDispatcher: PermissionDispatcher = PermissionDispatcher.create()

    /**
     * Completed once in onDestroy; destroyedSignal() derives from it, so every stream using
     * takeUntil(destroyedSignal()) ends at that point.
     */
    private val destroyedSubject: PublishSubject<Void> = PublishSubject.create()
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()
    /**
     * Disposed in onDestroy; per RxJava, anything added to a disposed CompositeDisposable is
     * disposed at once.
     */
    override val disposables = CompositeDisposable()

    /**
     * Holds attached fragments that implement BackPressHandler; the fragment lifecycle callbacks
     * keep it in sync.
     */
    private val backHandler = BackPressHandlerStorage()

    private var currentUrl: String? = null
    /**
     * Dark-mode flags read in onCreate; onResume compares fresh values against them to detect a
     * theme change.
     */
    private var darkMode = false
    private var trueDark = false

    companion object {
        init {
            // Runs once when the class loads, before any instance inflates vector resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Builds a new SessionChecker on each call; nothing is cached.
     */
    private fun sessionChecker(): SessionChecker = SessionChecker.create()

    private fun setupTaskDescription() {
        // Sets the title, icon and accent colour this task shows in the recent-apps list.
        val bm = BitmapFactory.decodeResource(resources, R.drawable.ic_system_notification)
        val td = ActivityManager.TaskDescription(
                getString(R.string.app_name), bm, ViewUtils.getThemeColor(this, R.attr.colorAccent))
        setTaskDescription(td)
    }

    private fun registerFragmentCallbacks() {
        // The final true registers recursively, so child fragments nested in other fragments are
        // tracked too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
                (fragment as? BackPressHandler ?: return).let {
                    backHandler.addHandler(it)
                }
            }

            override fun onFragmentDetached(fragmentManager: FragmentManager, fragment: Fragment) {
                (fragment as? BackPressHandler ?: return).let {
                    backHandler.removeHandler(it)
                }
            }
        }, true)
    }

    override fun onFinished() {

    }

    open fun getCurrentUrl(): String? = currentUrl

    override fun onSessionCheckPassed() {
        UserSession.getInstance().setLoggedIn(true)
    }

    open fun hideKeyboard() {
        // runCatching swallows any failure; with no focused view, nothing happens.
        runCatching {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            currentFocus?.windowToken?.also {
                manager?.hideSoftInputFromWindow(it, 0)
            }
        }
    }

    fun checkSession() {
        // Subclasses return false from isSessionCheckEnabled to skip the check.
        if (isSessionCheckEnabled()) {
            sessionChecker().checkActiveSession(this, disposables)
        }
    }

    protected open fun onDialogCancelled() {

    }

    /**
     * Returns the resource's entry name rather than its text, e.g. R.string.error gives "error"; a
     * null id gives null.
     */
    override fun resolveMessage(messageId: Int?): String? =
            messageId?.let {
                resources.getResourceEntryName(it)
            }

    open fun isSessionCheckEnabled(): Boolean = true

    override fun onUpdateNeeded() {
        // The mandatory-update dialog opens after one second; if the activity is destroyed first,
        // the timer ends and nothing is shown.
        scheduleAction(1, TimeUnit.SECONDS) {
            appManager.showUpdateMandatoryDialog(this, supportFragmentManager, "",
                    getString(R.string.in_app_mandatory_update_title),
                    getString(R.string.in_app_mandatory_update_description),
                    getString(R.string.in_app_mandatory_update_action),
                    R.mipmap.ic_launcher)
        }
    }

    open fun shouldRecreateOnResult(): Boolean = true

    /**
     * Routes through errorManager with no message id and a non-indefinite display.
     */
    override fun showFatalError(e: Throwable?) {
        showError(e, null, false)
    }

    override fun onAppUnavailable() {
        appManager.openAppUnavailable(this)
    }

    override fun showErrorText(text: String?, indefinite: Boolean) {
        val message = text ?: getString(R.string.error_generic_error_message)

        // Indefinite messages use the info snackbar and all others the coloured one; a null text
        // falls back to the generic error string.
        if (indefinite) {
            SnackbarUtils.showInfoSnackbar(findViewById(android.R.id.content), message, 1)
        } else {
            SnackbarUtils.showColoredSnackbar(findViewById(android.R.id.content), message, 1)
        }
    }

    override fun showMessage(message: String) = showErrorText(message, false)

    override fun onGenericError(throwable: Throwable) {
        showFatalError(throwable)
    }

    override fun onDismissed(tag: String?) {
        // Only the dialog with this tag opens the store; other dismissals are ignored.
        if (tag == "dialog.update.mandatory") {
            analytics.trackEvent("mandatory_update_click")
            appManager.openPlayStore(this)
        }
    }

    override fun showErrorSnackbar(messageId: Int?, indefinite: Boolean) {
        // A null id falls back to the generic error message.
        val message = getString(messageId
                ?: R.string.error_generic_error_message)

        if (indefinite) {
            SnackbarUtils.showInfoSnackbar(findViewById(android.R.id.content), message, 1)
        } else {
            SnackbarUtils.showColoredSnackbar(findViewById(android.R.id.content), message, 1)
        }
    }

    override fun onTimeoutError(throwable: Throwable) {
        // A timeout is handled like an expired token: the session is marked logged out and login
        // opens.
        onTokenExpired()
    }

    override fun onUpdateRecommended() {
        scheduleAction(1, TimeUnit.SECONDS) {
            val title = getString(R.string.pop_up_recommended_update_title)
            val message = getString(R.string.pop_up_recommended_update_description)
            val positive = getString(R.string.pop_up_action_update)
            val negative = getString(R.string.pop_up_action_not_now)
            // Both cancelling the dialog and any option other than POSITIVE call
            // onDialogCancelled; the stream stops when the activity is destroyed.
            DialogManager.showCancelableDialogWithListener(this, title, message,
                    positive, negative, true, DialogInterface.OnCancelListener {
                onDialogCancelled()
            }).takeUntil(destroyedSignal()).applySchedulers().subscribe({
                when (it) {
                    DialogManager.Option.POSITIVE -> {
                        // User clicked YES
                        analytics.trackEvent("recommended_update_click")
                        appManager.openPlayStore(this)
                    }
                    else -> {
                        onDialogCancelled()
                    }
                }
            }, {
                showError(it, indefinite = false)
            }).addTo(disposables)
        }
    }

    override fun manageGenericError(t: Throwable, messageId: Int?, indefinite: Boolean) = showError(t, messageId, indefinite)

    fun showError(throwable: Throwable?, messageId: Int? = null, indefinite: Boolean) {
        // A null throwable is silently ignored; otherwise errorManager decides how to present it.
        if (throwable == null) return
        errorManager.handleError(throwable, messageId, indefinite)
    }

    fun logError(e: Throwable?) {
        // Uses the message when there is one, else the stack trace string; for a null e this
        // yields the text "null" and nothing goes to CrashReporter.
        val info = e?.message ?: e?.stackTraceToString().toString()
        Logger.w("************ ERROR", info)
        if (e != null) {
            CrashReporter.recordException(e)
        }

    }

    override fun onFinishRequested(): Boolean {
        // The fragment back stack goes back first; on its first step (a navigator puts that on the
        // stack too) the activity finishes rather than leave an empty container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            // Returns true when a fragment was popped and false after finishing starts.
            supportFragmentManager.popBackStack()
            return true
        }
        // Plays any exit transition before the activity finishes.
        ActivityCompat.finishAfterTransition(this)
        return false
    }

    override fun getDelegate(): AppCompatDelegate {
        // Always returns the one lazily built delegate, so AppCompat keeps using the same wrapped
        // instance.
        return getDelegateInstance()
    }

    private val lazyDelegate = lazy {
        // Wraps the default delegate so inflated contexts pass through
        // ResourceLocalizer::wrapContext.
        ViewPumpAppCompatDelegate(super.getDelegate(), this, ResourceLocalizer::wrapContext)
    }

    private fun getDelegateInstance(): AppCompatDelegate {
        return lazyDelegate.value
    }

    override fun onTokenExpired() {
        // The logged-in flag is cleared before the login screen opens.
        UserSession.getInstance().setLoggedIn(false)
        appManager.openLogin(this)
    }

    override fun getTransitionHelper(): BaseFragmentContainer? {
        return transitionHelper
    }

    override fun onPreFinish() {
    }

    override fun onUserBlocked(message: String?) {
        // The blocked-user dialog appears after one second; a null message shows empty text.
        scheduleAction(1, TimeUnit.SECONDS) {
            Logger.e("**** ERROR", "ERR_USER_BLOCKED")
            val title = getString(R.string.error)
            val positive = getString(R.string.action_ok)
            val positiveColor = ViewUtils.getThemeColor(this, R.attr.colorAccent)
            DialogManager.showConfirmDialog(this, title, message
                    ?: "", positive, false, positiveColor)
                    .takeUntil(destroyedSignal()).applySchedulers().subscribe({}, {
                        showError(it, indefinite = false)

                    }).addTo(disposables)
        }
    }

    override fun navigateToWelcome() {
        Logger.e("RX", "NO TOKEN, NEED TO LOGOUT!")
        // Welcome opens first, then the external login session is logged out.
        appManager.openWelcome(this)
        ExternalLogin.getInstance().logOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For this request code the activity may be recreated and onSessionCheckPassed always runs;
        // the result still goes to resultDispatcher and super below.
        if (requestCode == 37091) {
            if (shouldRecreateOnResult()) {
                recreate()
            }
            onSessionCheckPassed()
        }

        // Every request code reaches the dispatcher and then super, so fragments still receive the
        // result.
        resultDispatcher.publishResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    // Filters touches while the window is obscured, except on API 28+ devices with a display cutout
    private fun disableTouchObscured() {
        // On API 28+ filtering is off only when a cutout is reported; before the window is
        // attached rootWindowInsets is null, which also turns filtering on, so this runs from
        // onAttachedToWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.filterTouchesWhenObscured = window.decorView.rootWindowInsets?.displayCutout == null
        } else {
            window.decorView.filterTouchesWhenObscured = true
        }
    }

    override fun onAttachedToWindow() {
        disableTouchObscured()
        super.onAttachedToWindow()
    }

    override fun onBackPressed() {
        // Registered fragment handlers get the first chance; the container handles back only if
        // none consumed it.
        if (!backHandler.onBackPressed()) {
            BaseFragmentContainer.of(this).onBackPressed()
        }
    }

    override fun onBeforeEnter(contentView: View) {
    }

    override fun onBeforeViewShows(contentView: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The container is set up and attached before super.onCreate runs.
        BaseFragmentContainer.init(this, savedInstanceState)
        BaseFragmentContainer.of(this).attach(this)

        registerFragmentCallbacks()

        darkMode = IconUtils.isDarkMode()
        trueDark = IconUtils.isFeatureEnabled()

        // The theme must be set before super.onCreate for it to apply to this instance.
        if (darkMode && trueDark) {
            setTheme(R.style.AppTheme_TrueDark)
        }
        // Created before super.onCreate so errors raised during creation can be shown.
        errorManager = ErrorHandler(this)
        super.onCreate(savedInstanceState)

        setupTaskDescription()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears back handlers so no fragment references outlive the activity.
        backHandler.clearHandlers()

        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        try {
            // Completing the subject ends every takeUntil(destroyedSignal()) stream still running.
            destroyedSubject.onComplete()
        } catch (ex: OnErrorNotImplementedException) {
            ex.printStackTrace()
            CrashReporter.recordException(ex)
        }
        CrashReporter.flush()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results go only to permissionDispatcher; super is not called.
        permissionDispatcher.handleResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        BaseFragmentContainer.of(this).onResume()
        super.onResume()

        // Checking on dark theme changes after being resumed
        val newDark = IconUtils.isDarkMode()
        val newTrue = IconUtils.isFeatureEnabled()
        // If either flag changed, e.g. darkMode false to true while trueDark is true, recreating
        // runs onCreate again and applies AppTheme_TrueDark.
        if (newDark != darkMode || newTrue != trueDark) {
            darkMode = newDark
            trueDark = newTrue
            recreate()
        }

        // Tracks a screen view on every resume when getCurrentUrl returns non-blank text; null and
        // blank are skipped.
        openLink(getCurrentUrl())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        BaseFragmentContainer.of(this).onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    open fun showFragment(fragment: BaseFragment) {
        // The tag is the fragment's fully qualified class name; replace swaps out whatever is in
        // R.id.fragment without adding a back-stack entry.
        val fragmentTag = fragment::class.java.name
        supportFragmentManager.beginTransaction().replace(R.id.fragment, fragment, fragmentTag).commit()
    }

    protected fun openLink(url: String?) {
        if (url != null) {
            url.ifNotBlank {
                analytics.trackScreen(this@BaseActivity, it, null)
            }
        }
    }

    protected fun destroyedSignal(): Flowable<Void>
            = destroyedSubject.toFlowable(BackpressureStrategy.BUFFER)

    override fun onNoInternetError(throwable: Throwable) {
        // Lack of internet is handled by going to the welcome screen and logging out.
        navigateToWelcome()
    }

    protected fun scheduleAction(time: Int, timeUnit: TimeUnit,
                                 action: (Any?) -> Unit): Disposable {
        // take(1) turns the interval into a single delayed call; the action always receives null,
        // and errors go to showError.
        return intervalUntilDestroyed(time, timeUnit).take(1).subscribe({ action(null) }) {
            showError(it, indefinite = false)
        }
    }

    private fun intervalUntilDestroyed(time: Int, timeUnit: TimeUnit): Flowable<Long> {
        // Excess ticks are dropped under backpressure, the action runs on the main thread, and the
        // timer stops when the activity is destroyed.
        return Flowable.interval(time.toLong(), timeUnit).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyedSignal())
    }

    override fun setTransitionHelper(transitionHelper: BaseFragmentContainer) {
        this.transitionHelper = transitionHelper
    }

    val appManager: AppNavigator
        get() = AppNavigator.getInstance()
}
