/*
 * Maps each CardType constant to a brand drawable resource. The when has no else branch, so adding
 * a CardType constant without a matching branch here fails to compile.
 */
package app.extensions

import androidx.annotation.DrawableRes
import com.melletix.R
import com.melletix.constants.CardType

@DrawableRes
fun CardType.brandImageRes(): Int = when (this) {
    CardType.VISA -> R.drawable.ic_visa_2_br
    CardType.AMERICAN_EXPRESS -> R.drawable.ic_amex_br
    CardType.UNION_PAY -> R.drawable.ic_union_br
    CardType.MASTERCARD -> R.drawable.ic_mastercard_3_br
    CardType.JCB -> R.drawable.ic_jcb_br
    CardType.DISCOVER -> R.drawable.ic_discover_br
    CardType.DINERS_CLUB_INTERNATIONAL -> R.drawable.ic_dinners_br
    CardType.MAESTRO -> R.drawable.ic_maestro_br
    // NEW gets an add-card image rather than a brand logo.
    CardType.NEW -> R.drawable.ic_card_add_br
    CardType.GPAY -> R.drawable.ic_google_pay_br
    // UNKNOWN falls back to a generic bank image.
    CardType.UNKNOWN -> R.drawable.ic_other_bank_br
}
