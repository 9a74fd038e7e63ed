/*
 * Context helpers for clipboard copy with toast feedback, a fallback to the application context,
 * theme colour lookup, and access to disposables and lifecycle that only BaseActivity provides.
 */
package app.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.TypedValue
import androidx.lifecycle.LifecycleOwner
import app.base.BaseActivity
import app.bootstrap.AppHolder
import com.melletix.R
import com.melletix.utils.NotificationHelper
import io.reactivex.disposables.CompositeDisposable

fun Context?.copyToClipboard(message: String) {
    // A null context does nothing, not even a toast.
    if (this == null) return
    try {
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(this.getString(R.string.app_name), message)

        clipboard.setPrimaryClip(clip)

        NotificationHelper.showShortToast(
            this,
            this.getString(R.string.feedback_copied_clipboard)
        )
    } catch (npe: NullPointerException) {
        // A NullPointerException thrown while copying is caught and reported with a different
        // toast instead of propagating.
        NotificationHelper.showShortToast(
            this,
            this.getString(R.string.bad_verify_card_message_1)
        )
    }
}

fun Context?.orAppContext(): Context = this ?: AppHolder.application

fun Context.resolveThemeColor(
    attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // With resolveRefs true, references are followed so data holds the final value; pass a reused
    // TypedValue to avoid one allocation per call.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Context.getDisposablesOrNull(): CompositeDisposable? {
    // Any other context, such as the application context, yields null, so callers must handle
    // having no disposable container.
    return if (this is BaseActivity) disposables else null
}

fun Context.asLifecycleOwner(): LifecycleOwner? {
    return if (this is BaseActivity) this as LifecycleOwner else null
}
