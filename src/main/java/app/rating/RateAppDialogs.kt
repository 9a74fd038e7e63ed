/*
 * Builds the rate-the-app dialog: a titled alert whose body is a single RatingBar. The title and
 * message are looked up by resource name, with built-in defaults used when the given name is
 * empty. Every outcome reaches the caller through onUserRate: a star value when the user taps the
 * bar, or -1 when the dialog is cancelled.
 */
package app.rating

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import app.extensions.orAppContext
import com.melletix.R
import com.melletix.utils.StringUtils

fun create(context: Context, resources: Resources,
           layoutInflater: LayoutInflater,
           onUserRate: (Int) -> Unit,
           titleId: String,
           messageId: String): AlertDialog {
    // Cancelling (back press or tapping outside, since the dialog is cancelable) reports -1, a
    // value that no star rating produces.
    val cancelListener = DialogInterface.OnCancelListener { onUserRate(-1) }
    val title = StringUtils.getStringByName(context, titleId)
    val finalTitle = if (titleId.isEmpty()) context.getString(R.string.app_rate_title) else title
    val messageString = StringUtils.getStringByName(context, messageId)
    val finalMessage = if (messageId.isEmpty()) {
        context.getString(R.string.app_rate_body)
    } else {
        messageString
    }
    // The dialog is created before its content view so the rating listener below can hold a
    // reference to it and close it.
    val dialog = AlertDialog.Builder(context.orAppContext(), R.style.AppTheme_AlertDialog_RateApp)
            .setTitle(finalTitle).setMessage(finalMessage)
            .setCancelable(true)
            .setOnCancelListener(cancelListener)
            .create()
    val view = createRatingBarView(layoutInflater, resources, dialog, onUserRate)
    dialog.setView(view)
    return dialog
}

private fun createRatingBarView(layoutInflater: LayoutInflater,
                                resources: Resources,
                                dialog: AlertDialog,
                                onUserRate: (Int) -> Unit) : LinearLayout {
    // The layout's root must itself be a RatingBar, or this cast throws.
    val view = layoutInflater.inflate(R.layout.view_ratingbar_dialog, null, false) as RatingBar
    // Fires on the first change and dismisses right away, so only one rating is reported. A
    // fractional value is truncated, so 3.5 becomes 3.
    view.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
        onUserRate(rating.toInt())
        dialog.dismiss()
    }
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacing_3x_large)
    layoutParams.setMargins(paddingHorizontal, 0, paddingHorizontal, 0)
    view.layoutParams = layoutParams
    // The bar is wrapped in a LinearLayout so the horizontal margins set above take effect.
    val layout = LinearLayout(dialog.context)
    layout.addView(view)
    return layout
}
