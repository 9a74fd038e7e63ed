/*
 * Base for fragments hosted by BaseActivity that ties Rx streams to the view lifecycle. Click,
 * timer and activity-result streams end on the destroyed signal, which onDestroyView completes and
 * then replaces after clearing the shared disposables. Activity results reach the fragment through
 * onActivityResult, are republished on the host's resultDispatcher, and are then picked out by
 * request code, result code or extras. Errors go to the host activity's showError while the
 * fragment is added, and to logging and crash reporting otherwise. baseActivity is assigned in
 * onAttach, so most helpers need an attached BaseActivity host.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.lanvavo.BlockedIdvActionViewState as LanvaVoViewState
import app.extensions.ifNotBlank
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.showSoftKeyboard
import app.navigation.ActivityResultBundle
import app.navigation.AppNavigator
import app.pin.PinDialog
import app.rx.addToDisposables
import com.jakewharton.rxbinding2.view.RxView
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.utils.Logger
import com.melletix.exception.ProcessCanceledException
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.DeepLinkRouter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.login.SessionPresenter
import app.settings.SettingsRepository

abstract class BaseFragment(layoutId: Int = 0) : Fragment(layoutId),
    GenericErrorListener {

    /**
     * Cleared, not disposed, in onDestroyView, so the same container keeps working for
     * subscriptions made for a later view.
     */
    override val disposables = CompositeDisposable()
    private val tracker = AnalyticsTracker.getInstance()

    /**
     * A var because a completed subject cannot signal again; onDestroyView completes it and then
     * swaps in a fresh one for the next view.
     */
    private var destroyedSubject = PublishSubject.create<Void>()

    open lateinit var baseActivity: BaseActivity

    /**
     * Built on the first getViewModel call, which needs an attached context because requireContext
     * throws otherwise.
     */
    private val viewModel : Lazy<DeepLinkRouter> = lazy {
        DeepLinkRouter.factory.create(requireContext(), logoutManager)
    }

    /***
     * Returns in progress [Flowable] until the fragment is destroyed
     *
     * @param [delay] : delay in [delayTimeUnit]
     * @param [delayTimeUnit] : time unit for the [delay]
     */
    private fun intervalUntilDestroyed(delay: Int, delayTimeUnit: TimeUnit): Flowable<Long> {
        // Ticks start after the first delay and repeat each delay; ticks the main thread cannot
        // keep up with are dropped, and the stream ends when destroyed fires.
        return Flowable.interval(delay.toLong(), delayTimeUnit)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(destroyed)
    }

    /***
     * Returns the clicks on [view] until the fragment is destroyed
     * Also throttles the clicks to at most one per second
     * */
    fun clicks(view: View): Flowable<Any> {
        // throttleFirst lets the first click through and drops the rest for one second; clicks at
        // 0 s, 0.4 s and 1.2 s emit at 0 s and 1.2 s.
        return RxView.clicks(view)
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .throttleFirst(1, TimeUnit.SECONDS)
    }

    /**
     * The only effect is clearing the onboarding flag through a newly created SettingsRepository.
     */
    protected fun resetLoadingState() {
        SettingsRepository.create().setOnboardingFlag(false)
    }

    /**
     * While added, a null throwable is ignored; when not added, logError handles null as well.
     */
    override fun showFatalError(throwable: Throwable?) {
        if (isAdded) {
            if (throwable != null) baseActivity.showError(throwable, null, false)
        } else {
            logError(throwable)
        }
    }

    /*
    * UI Utils
    * */
    fun showBackButton() {
        if (baseActivity.supportActionBar != null) {
            baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            baseActivity.supportActionBar?.setHomeActionContentDescription(getString(R.string.action_back))
        }
    }

    /**
     * Null by default; onResume passes it to showAmountScreenTitle, so a screen is tracked only
     * when a subclass overrides this.
     */
    protected open val screenName: String?
        get() = null

    /**
     * The only effect is a screen-tracking call with this fragment and its host, made from the
     * ifNotBlank block.
     */
    fun showAmountScreenTitle(screenName: String?) {
        screenName.ifNotBlank { screenNameFormatted ->
            tracker
                .trackScreen(
                    baseActivity,
                    screenNameFormatted,
                    this
                )
        }
    }

    /**
     * take(1) keeps just the first interval tick, so with delay 2 and SECONDS the action runs
     * once, 2 s later, on the main thread with a null argument, and never if the view is destroyed
     * first.
     */
    fun doAfterDelay(delay: Int, delayTimeUnit: TimeUnit, action: (Any?) -> Unit): Disposable {
        return intervalUntilDestroyed(delay, delayTimeUnit).take(1).subscribe(
            { action.invoke(null) },
            { exception -> showFatalError(exception) })
    }

    fun getViewModel() : DeepLinkRouter {
        return viewModel.value
    }

    /**
     * Each read wraps the subject current at that moment, so a stream built before onDestroyView
     * ends when that subject completes.
     */
    val destroyed: Flowable<Void>
        get() = destroyedSubject.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Init toolbar based on the parameters.
     *
     * toolbar : Toolbar to be used in activity
     * title : Title to be added to toolbar
     * hasBackButton : Whether to add the back button or not to this toolbar
     * customActionBarElevation : Dimension resource used as the toolbar elevation
     * backAction : Invoked when the back button is clicked
     */
    open fun initToolbar(
        toolbar: Toolbar,
        title: String,
        hasBackButton: Boolean,
        customActionBarElevation: Int = R.dimen.app_bar_elevation,
        backAction: () -> Unit = { baseActivity.onBackPressed() }
    ) {
        // The toolbar must become the support action bar first, or the title below would go to the
        // previous action bar.
        this.baseActivity.setSupportActionBar(toolbar)
        if (this.baseActivity.supportActionBar != null) {
            baseActivity.supportActionBar?.title = title
            this.baseActivity.title = title
        }
        if (hasBackButton) {
            showBackButton()
            // Replaces the default navigation handling, so backAction alone decides what the back
            // arrow does.
            toolbar.setNavigationOnClickListener { backAction() }
        }
        // The dimension resource is converted to whole pixels for the current density before being
        // set as elevation.
        ViewCompat.setElevation(
            toolbar,
            resources.getDimensionPixelSize(customActionBarElevation).toFloat()
        )
    }

    open fun initToolbarWithTitleId(
        toolbar: Toolbar,
        titleRes: Int,
        hasBackButton: Boolean
    ) {
        // Resolves the string and uses the same elevation and back action as the initToolbar
        // defaults.
        val title = getString(titleRes)
        initToolbar(
            toolbar,
            title,
            hasBackButton,
            R.dimen.app_bar_elevation,
            { baseActivity.onBackPressed() }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Republishes the result before super, so every stream reading resultDispatcher sees it.
        baseActivity.resultDispatcher.publishResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not a BaseActivity, baseActivity stays uninitialized and any later access
        // throws.
        if (context is BaseActivity) {
            baseActivity = context
        }
    }

    override fun onDestroyView() {
        // Cancels every subscription added to disposables, such as the one in performLogout.
        disposables.clear()
        Logger.d("----------------------------   RX", " *** destroyed " + screenName)

        try {
            // Completing the subject ends every takeUntil(destroyed) stream; an
            // OnErrorNotImplementedException thrown from a subscriber without an error handler is
            // logged through showError instead of crashing.
            destroyedSubject.onComplete()
        } catch (error: OnErrorNotImplementedException) {
            showError(error)
        }
        // Streams subscribed for a later view need an uncompleted subject.
        destroyedSubject = PublishSubject.create<Void>()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showAmountScreenTitle(screenName)
    }

    /**
     * Handling api errors
     */
    override fun manageGenericError(throwable: Throwable, defaultMessage: Int?, resetLoading: Boolean) {
        // While added, the host activity shows the error with defaultMessage and resetLoading;
        // otherwise it is only logged and recorded.
        if (isAdded) {
            if(throwable != null)baseActivity.showError(throwable, defaultMessage, resetLoading)
        } else {
            showError(throwable)
        }
    }

    /**
     * Falls back to the stack trace when the throwable has no message, so the log line always has
     * text.
     */
    open fun showError(throwable: Throwable) {
        val errorText = (throwable.message ?: throwable.stackTraceToString())
        Logger.w("************ ERROR", errorText)
        CrashReporter.recordException(throwable)
    }

    /**
     * Logs and records the error, as showError does, whatever a screen makes showError do.
     */
    open fun logError(throwable: Throwable?) {
        Logger.w("************ ERROR", throwable?.message ?: throwable?.stackTraceToString().toString())
        throwable?.let { CrashReporter.recordException(it) }
    }

    override fun showMessage(message: String) {
        // Wraps the message in an APIError, so like any fatal error it is shown only while the
        // fragment is added.
        showFatalError(APIError(ErrorResponse("We're offline, check back in a moment", message, 0)))
    }

    /**
     * Handling activity result
     */
    fun onActivityResultForRequestCode(requestCode: Int): Flowable<ActivityResultBundle> {
        // Passes results with any result code; only the request code is matched.
        return baseActivity.resultDispatcher
            .results
            .takeUntil(destroyed)
            .filter { it.requestCode == requestCode }
    }

    fun onOkActivityResultForCode(requestCode: Int): Flowable<ActivityResultBundle> {
        return onActivityResultForRequestCode(requestCode)
            .filter { result -> result.isResultOk() }
    }

    /***
     * Listen to specific activity result, and invoke given callback if this result is not OK
     *
     * */
    fun onActivityCancelResult(requestCode: Int, action: (ActivityResultBundle) -> Unit): Flowable<ActivityResultBundle> {
        // For the given code, results that are not OK go to action and are dropped, so a cancelled
        // result calls action and emits nothing.
        return baseActivity.resultDispatcher
            .results
            .takeUntil(destroyed)
            .filter { it.requestCode == requestCode }
            .doOnNext { if (!it.isResultOk()) action(it) }
            .filter { it.isResultOk() }
    }

    fun onLanvaVoResult(lanvaVoResultCode: Int, lanvaVoType : LanvaVoType): Flowable<ActivityResultBundle> {
        // Keeps only OK results whose serialized view state reports the requested action type.
        return onOkActivityResultForCode(lanvaVoResultCode).filter {
            // The as? cast turns a missing or differently typed extra into null, which never
            // matches lanvaVoType.
            val lanvaVoState = it.data?.getSerializableExtra("arg.blocked_idv_action_view_state") as? LanvaVoViewState
            lanvaVoType == lanvaVoState?.getActionType()
        }
    }

    fun observeActivityResultForCodes(vararg requestCodes: Int): Flowable<ActivityResultBundle> {
        // With no codes given, nothing passes.
        return baseActivity.resultDispatcher
            .results
            .takeUntil(destroyed)
            .filter { result -> result.isResultOk() && requestCodes.contains(result.requestCode) }
    }

    /**
     * Handling PIN Dialogs
     */
    fun requestPin(
        pinDialogType: PinConfirmType,
        pinValidationResponse: Pair<Long, String> = Pair(0L, ""),
        call: (Pair<Int, String>) -> Flowable<*>
    ): Flowable<*> {
        // Adds a PinDialog targeted at this fragment with request code -99, then waits for the
        // first dispatcher result with that code. A result that is not OK completes the stream
        // empty. An APIError passes through unchanged, and any other failure becomes a
        // ProcessCanceledException.
        return PinDialog
            .newInstance(pinDialogType, pinValidationResponse, call)
            .apply { setTargetFragment(this@BaseFragment, -99) }
            .also {
                baseActivity.run {
                    supportFragmentManager.beginTransaction().apply {
                        add(it, "pin_dialog")
                        commit()
                    }
                }
            }
            .let {
                baseActivity.resultDispatcher.results
                    .filter { r -> r.requestCode == -99 }
                    .take(1)
            }
            .filter { result -> result.resultCode == Activity.RESULT_OK }
            .map {
                // A response extra wins; without one, an error extra is thrown as an APIError, and
                // a result with no intent is treated as cancelled.
                it.data?.let { intent ->
                    val error = intent.getParcelableExtra<ErrorResponse?>("arg.pin.error")
                    val response = intent.getParcelableExtra<Parcelable?>("arg.pin.response")
                    response ?: error?.let { throw (APIError(error)) }
                    response
                } ?: throw ProcessCanceledException(getString(R.string.events_canceled_status))
            }
            .onErrorResumeNext { e: Throwable ->
                Flowable.error<Parcelable>(
                    if (e is APIError) e else ProcessCanceledException(
                        getString(R.string.events_canceled_status)
                    )
                )
            }
    }

    /**
     * Handling Logout
     */
    protected fun performLogout() {
        // Onboarding is opened from the doOnErrorOrSuccessAction block; the subscription is tied
        // to disposables, so onDestroyView cancels it.
        SessionPresenter.create()
            .performLogout()
            .doOnErrorOrSuccessAction { logoutManager.openOnboardingScreen(baseActivity) }
            .subscribe({ Logger.d("LOGOUT", "OK")}) { Logger.e("LOGOUT", "FAIL")}
            .addToDisposables(disposables)
    }

    protected fun showKeyboard(editText: EditText) {
        editText.showSoftKeyboard()
    }

    /**
     * Uses the EditText's window token with no flags.
     */
    protected fun hideKeyboard(editText: EditText) {
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /** Called with the fragment's view before it enters; a screen may prepare its views here. */
    open fun onBeforeEnter(contentView: View) {
    }

    /** Called with the fragment's view before it shows (e.g. to name shared elements). */
    open fun onBeforeViewShows(contentView: View) {
    }

    /** Hides the soft keyboard from the window the view is in. */
    protected fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun resetActivityState() {
        // Delegates to the host activity's own keyboard handling.
        baseActivity.hideKeyboard()
    }

    /**
     * Both logoutManager and navigator return the same AppNavigator singleton.
     */
    val logoutManager: AppNavigator
        get() = AppNavigator.getInstance()

    val navigator: AppNavigator
        get() = AppNavigator.getInstance()

    /**
     * The property and hostActivity() both return baseActivity unless a subclass overrides them.
     */
    open val hostActivity: Activity
        get() = baseActivity

    open fun hostActivity(): Activity = baseActivity

    /**
     * No-op by default; subclasses may override it.
     */
    open fun clearViewCache() {}

    companion object
}
