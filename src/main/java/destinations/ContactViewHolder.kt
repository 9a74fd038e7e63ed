/*
 * Binds one destination row of a RecyclerView (contact name and info, avatar, badge, payer label,
 * amount field and colours) and wires the amount field for editing. bind first detaches the
 * previous TextWatcher and fills every view, and only then attaches a new AmountTextWatcher, so
 * text set during binding is not reported as a user edit. Edits flow out through AmountTextWatcher
 * to the supplied callback as (amount, contactId). Updates flow back in through amountListener, a
 * ContactBindingCallback taking (contactId, amount), which rewrites the field with its watcher
 * detached so the change does not echo back out.
 */
package destinations

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.disableInteraction
import app.extensions.displayLabel
import app.extensions.hide
import app.extensions.moveCursorToEnd
import app.extensions.show
import app.payment.cardflow.DestinationView
import app.res.ViewIds
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.rengwuxian.materialedittext.MaterialEditText
import com.melletix.R
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.ViewUtils.getThemeColor
import transfers.EditTextSelection

open class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Listener that applies amount updates to this row while it is bound.
     */
    var amountListener: ((String, String) -> Unit)? = null
        /**
         * Assigned only inside this class, by attachAmountWatcher; the adapter reads it to
         * register and unregister the row.
         */
        private set

    /**
     * Watcher currently on the amount field, kept so bind can remove it before the row shows
     * another destination; null while no callback is attached.
     */
    private var amountWatcher: TextWatcher? = null

    /**
     * X position of the latest touch on the amount field, recorded by the touch listener and
     * passed to selectAtTouch when a click lands on an already focused field; -1f until the first
     * touch.
     */
    private var lastTouchX = -1f

    /**
     * Creates the outgoing watcher and its inbound counterpart and hooks both to the amount field;
     * bind calls this last so the text it set earlier does not trigger the watcher.
     */
    private fun attachAmountWatcher(
        destination: DestinationView?,
        callback: (String, String) -> Unit
    ) {
        val watcher = AmountTextWatcher(destination, callback)
        amountWatcher = watcher

        // The same watcher instance is passed in so ContactBindingCallback can detach and reattach
        // exactly this listener around its own setText.
        amountListener = ContactBindingCallback(destination, this, watcher)

        itemView.findViewById<MaterialEditText>(ViewIds.amount)
            .addTextChangedListener(watcher)

        // Returns false so the touch is not consumed, and focus, cursor and click handling still
        // run after the position is recorded.
        itemView.findViewById<MaterialEditText>(ViewIds.amount).setOnTouchListener { _, event ->
            lastTouchX = event.x
            false
        }
        // A click on an unfocused field focuses it and selects all text; a click on a focused
        // field places the selection using the recorded touch X.
        itemView.findViewById<MaterialEditText>(ViewIds.amount).setOnClickListenerSafe { view ->
            if (!view.hasFocus()) {
                val text = itemView.findViewById<MaterialEditText>(ViewIds.amount)
                EditTextSelection.focusAndSelectAll(text)
            } else {
                val text = itemView.findViewById<MaterialEditText>(ViewIds.amount)
                EditTextSelection.selectAtTouch(text, lastTouchX)
            }
        }
    }

    /**
     * Dimmed look used when an inbound update sets the amount to "0": name, info and amount take
     * the lightColor theme attribute and the avatar drops to half opacity.
     */
    private fun applyLightTint() {
        val color = getThemeColor(itemView.context, R.attr.lightColor)
        itemView.findViewById<TextView>(ViewIds.contactName).setTextColor(color)
        itemView.findViewById<TextView>(ViewIds.contactInfo).setTextColor(color)
        itemView.findViewById<MaterialEditText>(ViewIds.amount).setTextColor(color)
        itemView.findViewById<ImageView>(ViewIds.avatar).alpha = 0.5f
    }

    /**
     * Undoes applyLightTint (normal text colour, full avatar opacity), then rewrites the amount
     * and currency symbol from the destination; the info line gets colorPrimaryDark rather than
     * the normal colour.
     */
    private fun bindColors(destination: DestinationView?) {
        val normalColor = getThemeColor(itemView.context, R.attr.colorControlNormal)
        val primaryDarkColor = getThemeColor(itemView.context, R.attr.colorPrimaryDark)

        itemView.findViewById<TextView>(ViewIds.contactName).setTextColor(normalColor)
        itemView.findViewById<MaterialEditText>(ViewIds.amount).setTextColor(normalColor)
        itemView.findViewById<ImageView>(ViewIds.avatar).alpha = 1f

        // A null destination or null amount falls back to 0 before formatting.
        val cents = destination?.amount?.toInt() ?: 0
        itemView.findViewById<MaterialEditText>(ViewIds.amount)
            .setText(CurrencyFormatter.formatMoneyForInput(cents))

        val symbol = CurrencyFormatter.getCurrencySymbol(destination?.currency)
        itemView.findViewById<TextView>(ViewIds.currencySymbol).setText(symbol)

        itemView.findViewById<TextView>(ViewIds.contactInfo).setTextColor(primaryDarkColor)
    }

    /**
     * Open so OwnContactViewHolder can replace the name and info lines; with a null destination or
     * contact both TextViews receive null text.
     */
    open fun bindContactInfo(destination: DestinationView?) {
        val contact = destination?.contact
        itemView.findViewById<TextView>(ViewIds.contactName).setText(contact?.name)
        itemView.findViewById<TextView>(ViewIds.contactInfo).setText(contact?.displayLabel())
    }

    /**
     * Rebinds the row for a new destination. A non-null callback enables click-to-edit and
     * outgoing edit reports; a null one leaves no watcher and makes the row and amount field
     * non-interactive.
     */
    fun bind(destination: DestinationView?, callback: ((String, String) -> Unit)?) {
        // Detach the previous binding's watcher first; otherwise the setText in bindColors would
        // report the new amount under the old row's contact id.
        amountWatcher?.let {
            itemView.findViewById<MaterialEditText>(ViewIds.amount).removeTextChangedListener(it)
        }
        amountWatcher = null
        bindContactInfo(destination)
        val thumbnail = destination?.contact?.getThumbnail()

        attachAmountClick(callback)

        ImageLoader.loadUrl(itemView.findViewById(ViewIds.avatar), thumbnail)

        // When parsing yields null the badge view is hidden, so a recycled row does not keep the
        // previous row's badge.
        val badge = BadgeType.parseOrNull(destination?.contact?.badge)
        if (badge != null) {
            itemView.findViewById<ImageView>(ViewIds.badge).apply {
                setImageResource(badge.stringRes)
                show()
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.badge).hide()
        }

        bindColors(destination)

        if (destination?.payer == true) {
            itemView.findViewById<TextView>(ViewIds.payer).show()
        } else {
            itemView.findViewById<TextView>(ViewIds.payer).hide()
        }

        // editing is a one-shot flag: the field is focused with all text selected once, and the
        // flag is cleared so later rebinds of the same destination do not grab focus again.
        if (destination?.editing == true) {
            val text = itemView.findViewById<MaterialEditText>(ViewIds.amount)
            EditTextSelection.focusAndSelectAll(text)
            destination.editing = false
        }

        // Attached after every setText above, so binding itself never fires the callback.
        callback?.let { attachAmountWatcher(destination, it) }
    }

    /**
     * With a callback, a click on the row focuses the amount field and selects all, or, if the row
     * view already has focus, places the selection with -1f as touch X; without one, the row and
     * the amount field are made non-interactive.
     */
    private fun attachAmountClick(callback: ((String, String) -> Unit)?) {
        if (callback != null) {
            itemView.setOnClickListenerSafe { view ->
                if (!view.hasFocus()) {
                    val text = itemView.findViewById<MaterialEditText>(ViewIds.amount)
                    EditTextSelection.focusAndSelectAll(text)
                } else {
                    val text = itemView.findViewById<MaterialEditText>(ViewIds.amount)
                    EditTextSelection.selectAtTouch(text, -1f)
                }
            }
        } else {
            itemView.disableInteraction()
            itemView.findViewById<MaterialEditText>(ViewIds.amount).disableInteraction()
        }
    }

    // -------------------------------------------------------------------------
    // Callback bridge
    // -------------------------------------------------------------------------

    /**
     * Applies an amount update to the row when it targets this row's contact.
     * The attached TextWatcher is detached while the text is replaced.
     */
    class ContactBindingCallback(
        private val destination: DestinationView?,
        private val holder: ContactViewHolder,
        private val watcher: TextWatcher
    ) : Function2<String, String, Unit> {

        /**
         * The adapter calls every registered row, so this id check picks the target; a null
         * destination or contact never matches.
         */
        override fun invoke(id: String, amount: String) {
            if (destination?.contact?.id == id) {
                val text = holder.itemView.findViewById<MaterialEditText>(ViewIds.amount)

                // Detached so the setText below does not loop back out through AmountTextWatcher
                // to the edit callback.
                text.removeTextChangedListener(watcher)

                // Only the exact string "0" dims the row; any other string, such as "0.00" or
                // "12", restores normal colours. bindColors also writes the destination's own
                // formatted amount, which the setText below then overwrites with the incoming
                // string.
                if (amount == "0") {
                    holder.applyLightTint()
                } else {
                    holder.bindColors(destination)
                }

                val symbol = CurrencyFormatter.getCurrencySymbol(destination?.currency)
                holder.itemView.findViewById<MaterialEditText>(ViewIds.amount).setText(amount)
                holder.itemView.findViewById<TextView>(ViewIds.currencySymbol).setText(symbol)

                // Reattached only after the text is in place, so later user edits are reported
                // again.
                holder.itemView.findViewById<MaterialEditText>(ViewIds.amount).addTextChangedListener(watcher)

                val cursorField = holder.itemView.findViewById<MaterialEditText>(ViewIds.amount)
                cursorField.moveCursorToEnd()
            }
        }
    }

    /**
     * TextWatcher bridge for amount input so we can tag the contactId
     */
    class AmountTextWatcher(
        private val destination: DestinationView?,
        private val callback: (amount: String, contactId: String) -> Unit
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // no-op
        }

        /**
         * Runs after every change while attached, programmatic setText included. Without a contact
         * id nothing is reported; a null Editable is reported as "0". Arguments go out as (amount,
         * contactId), the reverse of ContactBindingCallback's (id, amount).
         */
        override fun afterTextChanged(editable: Editable?) {
            val id = destination?.contact?.id ?: return
            val amount = editable?.toString() ?: "0"

            callback.invoke(amount, id)
        }
    }
}
