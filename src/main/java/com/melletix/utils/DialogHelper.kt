/*
 * Builds and shows a platform AlertDialog from an optional title and message, up to two buttons
 * and cancel settings, then restyles it. Buttons and the message view can be looked up only once
 * the dialog is shown, so styling runs after show(). The fragment extension passes its activity as
 * the context. Button and cancel callbacks ignore the dialog arguments and only run the stored
 * lambdas.
 */
package com.melletix.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import app.base.BaseFragment
import com.melletix.R

fun showAlert(
    context: Context,
    message: FeedbackMessage? = null,
    positiveButton: DialogPositiveButton? = null,
    negativeButton: DialogNegativeButton? = null,
    cancelableConfig: CancelableConfig? = null,
): AlertDialog {
    val builder = AlertDialog.Builder(context).apply {
        // With no config the dialog is not cancelable, so back presses and outside taps do not
        // dismiss it.
        setCancelable(cancelableConfig?.cancelable ?: false)
        // The listener is always set; with a null config or a null onCancel, cancelling does
        // nothing extra.
        setOnCancelListener { invokeCancelCallback(cancelableConfig, it) }

        message?.let {
            setTitle(it.title)
            setMessage(it.description)
        }

        positiveButton?.let {
            setPositiveButton(it.text) { dialog, which ->
                invokePositiveCallback(it, dialog, which)
            }
        }

        negativeButton?.let {
            setNegativeButton(it.text) { dialog, which ->
                invokeNegativeCallback(it, dialog, which)
            }
        }
    }

    // show() both creates and displays the dialog; getButton and findViewById need it created, so
    // applyButtonColors must come after this call.
    val alert = builder.show()

    // The colors are passed to ViewUtils.getThemeColor, in the same way as the attribute used for
    // the message text below.
    applyButtonColors(context, alert, positiveButton?.color, negativeButton?.color)

    return alert
}

fun BaseFragment.showAlertForHost(
    message: FeedbackMessage? = null,
    positiveButton: DialogPositiveButton? = null,
    negativeButton: DialogNegativeButton? = null,
    cancelableConfig: CancelableConfig? = null,
): AlertDialog {
    // baseActivity is used as the dialog context.
    return showAlert(baseActivity, message, positiveButton, negativeButton, cancelableConfig)
}

private fun invokeCancelCallback(
    cancelableConfig: CancelableConfig?,
    dialogInterface: DialogInterface,
) {
    cancelableConfig?.onCancel?.invoke()
}

private fun invokePositiveCallback(
    positiveButton: DialogPositiveButton,
    dialogInterface: DialogInterface,
    which: Int,
) {
    positiveButton.onclick?.invoke()
}

private fun invokeNegativeCallback(
    negativeButton: DialogNegativeButton,
    dialogInterface: DialogInterface,
    which: Int,
) {
    negativeButton.onclick?.invoke()
}

private fun applyButtonColors(
    context: Context,
    alert: AlertDialog,
    positiveColor: Int?,
    negativeColor: Int?,
) {
    val btnNegative: Button = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
    val btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE)

    // A button's color changes only when its color is given.
    positiveColor?.let { btnPositive.setTextColor(ViewUtils.getThemeColor(context, it)) }
    negativeColor?.let { btnNegative.setTextColor(ViewUtils.getThemeColor(context, it)) }

    alert.findViewById<TextView>(android.R.id.message)
        ?.setTextColor(
            ViewUtils.getThemeColor(
                context,
                com.melletix.R.attr.secondary_text_color
            )
        )

    btnNegative.apply {
        // Padding is in pixels and is applied whether or not a negative button was configured.
        setPadding(0, 0, 40, 0)
        setTextAppearance(com.melletix.R.style.AppTheme_Button)
    }

    // If AppTheme_Button defines a text color, it replaces the color set above, because
    // setTextAppearance runs afterward.
    btnPositive.setTextAppearance(com.melletix.R.style.AppTheme_Button)
}
