package com.melletix.utils

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.melletix.R

/**
 * Snackbars the screens show. A length of 1 shows the message long, any other value short; a null
 * view shows nothing.
 */
object SnackbarUtils {

    private fun duration(length: Int) = if (length == 1) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT

    private fun make(view: View?, message: String?, length: Int): Snackbar? =
        view?.let { Snackbar.make(it, message.orEmpty(), duration(length)) }

    /**
     * On the error colour, for failures.
     */
    @JvmStatic
    fun showColoredSnackbar(view: View?, message: String?, length: Int) {
        make(view, message, length)?.apply {
            setBackgroundTint(ContextCompat.getColor(this.view.context, R.color.error))
        }?.show()
    }

    /**
     * On the theme's accent colour, for information.
     */
    @JvmStatic
    @JvmOverloads
    fun showInfoSnackbar(view: View?, message: String?, length: Int = 0) {
        make(view, message, length)?.apply {
            setBackgroundTint(ViewUtils.getThemeColor(this.view.context, R.attr.colorAccent))
        }?.show()
    }

    @JvmStatic
    fun showDefaultSnackbar(view: View?, message: String?) {
        make(view, message, 0)?.show()
    }

    @JvmStatic
    fun showSnackbarWithActionText(view: View?, message: String?, actionText: String, action: () -> Unit, length: Int) {
        make(view, message, length)?.setAction(actionText) { action() }?.show()
    }
}
