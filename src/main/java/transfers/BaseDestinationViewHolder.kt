/*
 * Wires the amount field of a destination row for editing: on bind it installs focus, touch and
 * text listeners plus two input filters and a key listener that accepts only digits and the
 * decimal separator. Taps and focus changes drive the field's selection through EditTextSelection.
 * Every text change is parsed into minor units and reported through the edit callback, together
 * with the row's contact identifier, when the amount differs from the item's previous amount.
 * Subclasses decide by their type which contact field serves as that identifier, and they may
 * override the change handling.
 */
package transfers

import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.moveCursorToEnd
import app.extensions.removeWhitespace
import app.payment.cardflow.DestinationView
import app.res.ViewIds
import app.ui.anim.ViewAnimations
import com.rengwuxian.materialedittext.MaterialEditText
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.Logger
import input.filter.AmountInputFilter
import input.filter.LeadingZeroFilter

open class BaseDestinationViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * When the field gains focus, puts the cursor at the end and selects all the text, unless the
     * text is exactly "0", which is left untouched.
     */
    private fun onAmountFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus && v is EditText) {
            val amountView = v
            if ("0" != amountView.text.toString()) {
                amountView.moveCursorToEnd()
                // Select all the text
                v.findViewById<MaterialEditText>(ViewIds.amount).selectAll()
            }
        }
    }

    /**
     * Handles only ACTION_UP; every other action falls through to return true, so the EditText's
     * own handling of those events is skipped.
     */
    private fun onAmountTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // A first tap on an unfocused field focuses it and selects all; a tap on a field that
            // is already focused places the cursor near the touch x.
            MotionEvent.ACTION_UP ->                // touch UP
                if (!v.hasFocus()) {
                    // We are not focused yet
                    // User tapped on the amount field
                    val amountView: EditText = itemView.findViewById(ViewIds.amount)
                    EditTextSelection.focusAndSelectAll(amountView)
                    // Returning false lets the EditText still process this first tap.
                    return false
                } else {
                    // User tapped again when already focused, to move cursor without keeping selection
                    val amountView: EditText = itemView.findViewById(ViewIds.amount)
                    EditTextSelection.selectAtTouch(amountView, event.x)
                }
        }
        return true
    }

    /**
     * Called from bind only when the callback is non-null; onEdition receives the parsed amount
     * and the identifier returned by contactId.
     */
    fun bindEdition(item: DestinationView?, onEdition:(Long,String) -> Unit){

        val context=itemView.findViewById<ImageView>(ViewIds.icon).context
        itemView.findViewById<MaterialEditText>(ViewIds.amount).setOnFocusChangeListener { v, hasFocus ->  onAmountFocusChanged(v,hasFocus)}
        itemView.findViewById<MaterialEditText>(ViewIds.amount).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val current = s.toString().trim().removeWhitespace()
                // Select-all-on-focus stays on only while the text before the edit is non-blank
                // once whitespace is stripped, so an empty field is not re-selected on focus.
                itemView.findViewById<MaterialEditText>(ViewIds.amount).setSelectAllOnFocus(!current.isBlank())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(cs: Editable?) { onAmountChanged(item,cs,onEdition) }
        })


        // Both filters react to rejected input in the same way: they announce the error string for
        // accessibility and shake the field.
        val amountFilter = object : AmountInputFilter(item?.currency.orEmpty()) {
            override fun onInvalidInput() {
                itemView.findViewById<MaterialEditText>(ViewIds.amount).announceForAccessibility(context.getString(R.string.error))
                ViewAnimations.shake(itemView.findViewById<MaterialEditText>(ViewIds.amount))
            }
        }

        val leadingZeroFilter = object : LeadingZeroFilter() {
            override fun onLeadingZero() {
                itemView.findViewById<MaterialEditText>(ViewIds.amount).announceForAccessibility(context.getString(R.string.error))
                ViewAnimations.shake(itemView.findViewById<MaterialEditText>(ViewIds.amount))
            }
        }

        // Filters run in this order: the currency-aware amount filter first, then the leading-zero
        // filter.
        itemView.findViewById<MaterialEditText>(ViewIds.amount).filters=arrayOf(amountFilter,leadingZeroFilter)
        // Only decimal digits and the formatter's decimal separator can be typed.
        val digits = "0123456789" + CurrencyFormatter.getDecimalSeparator2()
        itemView.findViewById<MaterialEditText>(ViewIds.amount).keyListener = DigitsKeyListener.getInstance(digits)

        itemView.findViewById<MaterialEditText>(ViewIds.amount).setOnTouchListener { v, event ->  onAmountTouch(v,event) }
    }

    /**
     * Reports a changed amount. Empty text "" becomes "0" before parsing. If item.previousAmount
     * is 500 and the parsed value is also 500, the callback is skipped, while a null
     * previousAmount always lets it through. Nothing is reported when the item, its contact or the
     * contact identifier is null.
     */
    protected open fun onAmountChanged(
        item: DestinationView?,
        cs: Editable?,
        onEdition: (id: Long, destinationId: String) -> Unit
    ) {
        val contact=item?.contact
        if (item== null || contact ==null ) return

        val contactId = contactId(contact)

        try {
            val name=cs.toString()
            val amountString =if (name.isBlank()) "0" else name
            val newAmount=  CurrencyFormatter.parseAmountToMinorUnits(amountString)

            val previousAmount = item.previousAmount
            if ((previousAmount == null || newAmount != previousAmount) && contactId != null) {
                onEdition(newAmount, contactId)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.e("SPLIT", "Ex : " + ex.localizedMessage)
        }

    }

    /**
     * DestinationViewHolder and its subclasses use the contact's memberId; any other holder type
     * uses the contact's id.
     */
    private fun contactId(it: Contact) = if (this is DestinationViewHolder) {
        it.memberId
    } else {
        it.id
    }


}
