/*
 * Helpers for showing a transaction: a theme color picked from its amount sign or type, a
 * destination icon loaded from a resolved URI, and formatting of styled text that tolerates null.
 */
package app.transactions3

import android.content.Context
import android.text.SpannableString
import android.widget.ImageView
import app.ui.util.ImageLoader
import com.melletix.R
import com.melletix.data.model.FormattedText
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.IconUtils
import com.melletix.utils.SpannedTextFormatter
import com.melletix.utils.ViewUtils

fun transactionColor(transaction: Transaction, context: Context): Int {
    // The amount type is compared ignoring case and is checked before the card-pay type, so a card
    // payment with a signed amount gets the sign's color.
    val mask = when {
        "POSITIVE".equals(transaction.amountType, ignoreCase = true) -> R.attr.greenColor
        "NEGATIVE".equals(transaction.amountType, ignoreCase = true) -> R.attr.darkRedColor
        transaction.isTransactionType("VERSE_CARD_PAY") ->
            R.attr.colorPrimaryDark

        else -> R.attr.colorControlNormal
    }

    return ViewUtils.getThemeColor(context, mask)
}


fun loadDestinationIcon(view: ImageView, icon: String?) {
    ImageLoader.loadUrl(view, IconUtils.resolveIconUri(icon, "tx_dest_")?.toString(), ImageLoader.defaultError)
}

fun FormattedText?.formatText(formatter: SpannedTextFormatter): CharSequence {
    // A null receiver yields an empty SpannableString, so callers always get text back.
    return this?.let { formatter.toSpannable(it) } ?: SpannableString("")
}
