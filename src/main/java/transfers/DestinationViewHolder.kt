/*
 * Binds one destination row: the contact name and label, avatar, optional badge, payer marker and
 * amount field. It then hands amount editing to the base holder when an edit callback is given.
 * With no callback, both the whole row and the amount field have interaction disabled; with one, a
 * click on the row focuses the amount field or moves its cursor. Rows marked edited are shown
 * dimmed with an empty amount, while other rows show the formatted amount and the currency symbol.
 */
package transfers

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.extensions.disableInteraction
import app.extensions.displayLabel
import app.extensions.hide
import app.extensions.show
import app.payment.cardflow.DestinationView
import app.res.ViewIds
import app.ui.util.ImageLoader
import com.rengwuxian.materialedittext.MaterialEditText
import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.ViewUtils

/** ViewHolder for a destination row: contact, badge and an amount that can be edited
 */
open class DestinationViewHolder(v: View) : BaseDestinationViewHolder(v) {



    /**
     * Click counterpart of the base touch handler: the first click focuses the field and selects
     * all, and a later click passes -1f so the cursor moves to the end instead of following a
     * touch position.
     */
    private fun onAmountClick(v: View) {

        if (!v.hasFocus()) {
            // We are not focused yet, this is the time to select all
            // User tapped on the amount field
            val amountView: EditText = itemView.findViewById(ViewIds.amount)
            EditTextSelection.focusAndSelectAll(amountView)
        } else {
            // User tapped again when already focused, to move cursor without keeping selection
            val amountView : EditText = itemView.findViewById(ViewIds.amount)
            EditTextSelection.selectAtTouch(amountView, -1f)
        }

    }


    /**
     * Bind the element
     */

    fun bind(item: DestinationView?, onEdition: ((Long, String) -> Unit)?) {
        bindContact(item)
        val thumbnail = item?.contact?.thumbnailUrl

        itemView.apply {
            // A null callback makes the row read-only, and bindEdition below is skipped as well.
            when (onEdition) {
                null -> {
                    itemView.disableInteraction()
                    itemView.findViewById<MaterialEditText>(ViewIds.amount).disableInteraction()
                }

                else -> itemView.setOnClickListener{ v -> onAmountClick(v) }
            }
        }

        ImageLoader.loadUrl(itemView.findViewById<ImageView>(ViewIds.icon), thumbnail, ImageLoader.defaultError)

        // The badge value is parsed into a known type; a null or unrecognised value hides the
        // badge image.
        val typeBadge = BadgeType.parseOrNull(item?.contact?.badge)
        if (typeBadge == null) {
            itemView.findViewById<ImageView>(ViewIds.badge).hide()

        } else {
            itemView.findViewById<ImageView>(ViewIds.badge).setImageResource(typeBadge.stringRes)
            itemView.findViewById<ImageView>(ViewIds.badge).show()
        }

        // Edited rows use the theme's light color, a half-transparent icon and blank amount text;
        // the currency text is not set in this branch.
        if (item?.edited == true){
            val color = ViewUtils.getThemeColor(itemView.context, R.attr.lightColor)
            itemView.findViewById<TextView>(ViewIds.name).setTextColor(color)
            itemView.findViewById<TextView>(ViewIds.label).setTextColor(color)
            itemView.findViewById<MaterialEditText>(ViewIds.amount).setTextColor(color)
            itemView.findViewById<ImageView>(ViewIds.icon).alpha=0.5f
            itemView.findViewById<MaterialEditText>(ViewIds.amount).setText("")
        }else{

            val color = ViewUtils.getThemeColor(itemView.context, R.attr.colorControlNormal)
            itemView.findViewById<TextView>(ViewIds.name).setTextColor(color)
            itemView.findViewById<TextView>(ViewIds.label).setTextColor(color)
            itemView.findViewById<MaterialEditText>(ViewIds.amount).setTextColor(color)

            itemView.findViewById<ImageView>(ViewIds.icon).alpha=1f
            // The amount is truncated to Int before formatting, and a missing item or amount shows
            // as 0.
            val string = CurrencyFormatter.formatMoneyForInput(item?.amount?.toInt() ?: 0)
            itemView.findViewById<MaterialEditText>(ViewIds.amount).setText(string)
            val currencySymbol = CurrencyFormatter.getCurrencySymbol(item?.currency)
            itemView.findViewById<TextView>(ViewIds.currency).text=currencySymbol
        }


        if (item?.payer == true) {
            itemView.findViewById<TextView>(ViewIds.payer).show()
        } else {
            itemView.findViewById<TextView>(ViewIds.payer).hide()
        }


        // One-shot focus request: the flag is cleared right away so later rebinds of the same item
        // do not take focus again.
        if (item?.editing == true){
            itemView.findViewById<MaterialEditText>(ViewIds.amount).requestFocus()
            item.editing=false
        }
        if (onEdition != null) bindEdition(item,onEdition)

    }

    /**
     * Overridable so that a subclass can show different name and label text while the rest of bind
     * stays shared.
     */
    open fun bindContact(item: DestinationView?){
        itemView.findViewById<TextView>(ViewIds.name).text=item?.contact?.name
        itemView.findViewById<TextView>(ViewIds.label).text=item?.contact?.displayLabel()
    }

}
