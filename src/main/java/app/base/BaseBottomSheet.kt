/*
 * Base class for Material bottom-sheet dialogs that sends errors and messages to a hosting
 * BaseActivity, ties click streams and subscriptions to the view's lifetime, and tracks a screen
 * name on each resume. When the dialog is shown, setupBottomSheet expands the sheet and attaches a
 * SheetCallback; that callback wires the optional toolbar's navigation button and dismisses the
 * sheet when it is hidden. Cancelling the dialog reaches subclasses through onSheetCancelled.
 * onDestroyView disposes the shared CompositeDisposable and completes destroySubject, which ends
 * every clicks() stream. It then runs the superclass teardown and finally clearViews.
 */
package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.extensions.ifNotBlank
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melletix.R
import com.melletix.utils.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.concurrent.TimeUnit

abstract class BaseBottomSheet : BottomSheetDialogFragment(), GenericErrorListener {

    /**
     * Subclasses return a toolbar here; each time the sheet reaches the expanded state, its
     * navigation button is set to dismiss the sheet.
     */
    open fun getToolbar(): Toolbar? = null

    /**
     * Each read wraps the same destroySubject. The subject is typed Void, so it never emits items
     * and only ever signals completion. A PublishSubject that has already completed sends that
     * completion straight to later subscribers, so streams built after onDestroyView end at once.
     */
    val destroyedFlow: Flowable<Void>
        get() = destroySubject.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Called from the dialog's cancel listener. It is not called when code dismisses the sheet
     * with dismiss().
     */
    open fun onSheetCancelled() { }

    private val tracker = AnalyticsTracker.getInstance()
    private val destroySubject: PublishSubject<Void> = PublishSubject.create()

    /**
     * Forwards to the host only while attached to a BaseActivity, otherwise only logs.
     */
    override fun manageGenericError(t: Throwable, @StringRes messageId: Int?, indefinite: Boolean) {
        if (isAdded && activity is BaseActivity) {
            t?.let {
                (activity as BaseActivity).manageGenericError(it, messageId, indefinite)
            }
        } else {
            logError(t)
        }
    }

    fun logError(e: Throwable?) {
        // The message falls back to the stack trace when it is null. With a null e, the safe calls
        // yield null and toString() turns that into the text "null".
        val msg  = e?.message ?: e?.stackTraceToString().toString()
        Logger.w("************ ERROR", msg)
        e?.let {
            it.printStackTrace()
            CrashReporter.recordException(it)
        }

    }

    /**
     * Disposed in onDestroyView. A disposed CompositeDisposable immediately disposes anything
     * added to it later, so subscriptions made after that point do not run.
     */
    override val disposables = CompositeDisposable()

    override fun showFatalError(t: Throwable?) {
        if (isAdded && activity is BaseActivity) {
            (activity as BaseActivity).showFatalError(t)
        } else {
            logError(t)
        }
    }

    /**
     * Unlike the two error methods, a host that is not a BaseActivity drops the message without
     * logging it.
     */
    override fun showMessage(message: String) {
        (activity as? BaseActivity)?.showMessage(message)
    }


    /**
     * throttleFirst passes the first tap and drops further taps for one second: taps at 0 ms, 400
     * ms and 1200 ms let through 0 ms and 1200 ms. The stream ends when destroySubject completes.
     */
    protected fun clicks(view: View): Flowable<Any> =
        RxView.clicks(view)
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyedFlow)
            .throttleFirst(1, TimeUnit.SECONDS)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet container is looked up and configured on every show of the dialog.
        d.setOnShowListener { dialog -> setupBottomSheet(dialog) }
        return d
    }

    override fun onDestroyView() {
        // Subscriptions are disposed before the subject completes, so disposed work does not react
        // to the completion.
        disposables.dispose()
        try {
            destroySubject.onComplete()
        } catch (ex: OnErrorNotImplementedException) {
            ex.printStackTrace()
            CrashReporter.recordException(ex)
        }
        super.onDestroyView()
        // Runs after the superclass has torn down the view.
        clearViews()
    }

    /**
     * Drops the views a screen keeps; runs after every onDestroyView.
     */
    open fun clearViews() {}

    /**
     * A sheet that offers an app update overrides this; by default nothing is shown.
     */
    open fun onUpdateRecommended() {}

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the sheet tracks the screen again.
        trackScreen(screenName)
    }

    /**
     * The null default means trackScreen gets nothing to report unless a subclass overrides this.
     */
    protected open val screenName: String?
        get() = null

    protected fun trackScreen(screenName: String?) {
        screenName.ifNotBlank {
            // requireActivity throws if the fragment is not attached at this point.
            tracker.trackScreen(requireActivity(), it, this)
        }
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // If the container is not found, no behavior or callback is attached, but the cancel
        // listener below is still set.
        val dialog = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)

        dialog?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.addBottomSheetCallback(SheetCallback(this))
            // Opens the sheet fully expanded instead of at its peek height.
            behavior.state = (BottomSheetBehavior.STATE_EXPANDED)
        }

        bottomSheetDialog.setOnCancelListener {
            onDialogCancelled(it)
        }
    }

    private fun onDialogCancelled(dialogInterface: DialogInterface) {
        onSheetCancelled()
    }

    /**
     * Holds a strong reference to the sheet for as long as the behavior keeps the callback.
     */
    class SheetCallback(private val sheet: BaseBottomSheet) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED  -> {
                    sheet.getToolbar()?.let { toolbar ->
                        toolbar.setNavigationOnClickListener {
                            onNavigationClick(it)
                        }
                    }
                }

                // For example, dragging the sheet fully down hides it, and the fragment is then
                // dismissed.
                BottomSheetBehavior.STATE_HIDDEN    -> sheet.dismiss()
            }
        }

        private fun onNavigationClick(view: View) {
            sheet.dismiss()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) { }

    }
    
}
