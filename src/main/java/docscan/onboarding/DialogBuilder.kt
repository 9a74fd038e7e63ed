package docscan.onboarding

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Alert dialogs of the IDV screens, written from its callers: create() starts a new dialog (null
 * when the activity is finishing), the set* calls fill it, show() shows it. A button's action runs
 * after the dialog closes.
 */
internal class DialogBuilder(private val activity: Activity) {

    private var builder: AlertDialog.Builder? = null

    fun create(): DialogBuilder? {
        if (activity.isFinishing) return null
        builder = AlertDialog.Builder(activity).setCancelable(false)
        return this
    }

    fun setTitle(title: String): DialogBuilder? = apply { builder?.setTitle(title) }

    fun setMessage(message: String): DialogBuilder? = apply { builder?.setMessage(message) }

    fun setPositiveButton(text: String, action: () -> Unit = {}): DialogBuilder? =
        apply { builder?.setPositiveButton(text) { _, _ -> action() } }

    fun setNegativeButton(text: String, action: () -> Unit = {}): DialogBuilder? =
        apply { builder?.setNegativeButton(text) { _, _ -> action() } }

    fun setNeutralButton(text: String, action: () -> Unit = {}): DialogBuilder? =
        apply { builder?.setNeutralButton(text) { _, _ -> action() } }

    fun show() {
        builder?.show()
    }
}
