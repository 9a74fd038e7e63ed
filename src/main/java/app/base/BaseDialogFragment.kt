/*
 * Base DialogFragment with the same lifecycle plumbing as the bottom-sheet base. It applies a
 * no-title style in onCreate and reports cancellation to a target fragment as RESULT_CANCELED. It
 * tracks screenName on each resume. On view destruction it disposes subscriptions and completes
 * the subject that ends clicks() streams, runs the superclass teardown, and then calls clearViews.
 */
package app.base

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.bootstrap.ifAllNotNull
import app.extensions.ifNotBlank
import com.melletix.R
import com.melletix.utils.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.util.concurrent.TimeUnit

/**
 * With the default of 0, the superclass inflates no layout, so a subclass must supply its own
 * view.
 */
abstract class BaseDialogFragment(@LayoutRes layoutResId: Int = 0) : DialogFragment(layoutResId) {

    /**
     * The first tap in each one-second window passes, and the stream ends once destroySubject
     * completes.
     */
    protected fun clicks(view: View): Flowable<Any> =
        RxView.clicks(view)
            .toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyedFlow)
            .throttleFirst(1, TimeUnit.SECONDS)

    val disposables = CompositeDisposable()

    val destroyedFlow: Flowable<Void>
        get() = destroySubject.toFlowable(BackpressureStrategy.BUFFER)

    protected open val screenName: String?
        get() = null

    override fun onCancel(dialog: DialogInterface) {
        val intent = activity?.intent
        // The host activity's intent, which may be null, is passed as the result data. With no
        // target fragment, nothing is delivered.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, intent)
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_AlertDialog)
    }

    override fun onDestroyView() {
        disposables.dispose()
        Logger.d("----------------------------   RX", " *** destroyed ${screenName}")
        try {
            // Completion ends every stream built with clicks().
            destroySubject.onComplete()
        } catch (ex: OnErrorNotImplementedException) {
            ex.printStackTrace()
            CrashReporter.recordException(ex)
        }
        super.onDestroyView()
        clearViews()
    }

    /**
     * Drops the views a screen keeps; runs after every onDestroyView.
     */
    open fun clearViews() {}

    @CallSuper
    override fun onResume() {
        super.onResume()
        trackScreen(screenName)
    }

    protected fun trackScreen(screenName: String?) {

        // Tracking is skipped when the fragment is detached, whereas the bottom-sheet base calls
        // requireActivity at this point.
        screenName.ifNotBlank { name ->
            ifAllNotNull(activity, tracker) { activity, tracker ->
                tracker.trackScreen(activity, name, this)
            }
        }

    }

    /**
     * Declared after its users; the getters and methods read it only after construction has
     * finished.
     */
    private val destroySubject: PublishSubject<Void> = PublishSubject.create()

    private val tracker = AnalyticsTracker.getInstance()

}
