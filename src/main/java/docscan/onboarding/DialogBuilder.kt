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
    private var dialog: AlertDialog? = null

    /** Whether the dialog last shown is still on screen. */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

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

    fun addPrimaryButton(text: String, action: () -> Unit = {}): DialogBuilder? = setPositiveButton(text, action)

    fun addSecondaryButton(text: String, action: () -> Unit = {}): DialogBuilder? = setNegativeButton(text, action)

    fun show() {
        dialog = builder?.show()
    }
}
