/*
 * Adapts a mixed payment-method list for RecyclerView. Each Typed item's type integer drives
 * onCreateViewHolder, which builds the holder, and onBindViewHolder, which casts the holder and
 * item to the matching classes and binds them. Selectable card rows and the Google Pay and MB WAY
 * option rows share one selectedPosition. A click stores the new position, redraws every row with
 * notifyDataSetChanged so only that row is checked, then runs the callback. withDataSet builds a
 * fresh adapter with the same callbacks, and refreshSelection recomputes the selection from item
 * flags.
 */
package app.money.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.EmptyViewHolder
import app.base.TitleViewHolder
import app.paymentitems.ActionItemType
import app.paymentitems.BankAccountListItemType
import app.paymentitems.BankAndCardHeaderItemType
import app.paymentitems.CardItemType
import app.paymentitems.CustomHeaderItemType
import app.paymentitems.FlagItemType
import app.paymentitems.SecondFlagItemType
import app.paymentitems.SelectedCardItemType
import app.typed.Typed
import com.melletix.R
import com.melletix.bluerocket.view.cells.ActionCell
import com.melletix.presentation.bank_account.BankAccountView
import com.melletix.utils.ListSyncAdapter

class CardListAdapter(
    dataset: List<Typed> = emptyList(),
    private val cardOnClick: (CardItemType, View?) -> Unit = { _, _ -> },
    private val bankAccountOnClick: (BankAccountListItemType, View) -> Unit = { _, _ -> },
    private val onAddCardClick: () -> Unit = {},
    private val onAddBankAccountClick: () -> Unit = {},
    private val onGooglePayClick: () -> Unit = {},
    private val onMbWayClick: () -> Unit = {}
) : ListSyncAdapter<Typed>(dataset) {

    // Index into items of the checked row, or -1 when no item is flagged; each bind compares it
    // with the bound position.
    private var selectedPosition: Int = 0

    init {
        // The selection comes from the dataset's own flags at construction, so an adapter made by
        // withDataSet starts with whatever its new items mark.
        selectedPosition = findSelectedIndex()
    }

    private fun findSelectedIndex(): Int {
        // The first match wins. Example: for [header, card selected=false, flag item
        // isDefault=true, card selected=true] the loop stops at index 2, so the later card is not
        // checked. The value stays -1 when nothing matches.
        var selectedIndex = -1
        for (i in items.indices) {
            val item = items[i]
            if (item is FlagItemType && item.isDefault ||
                item is SecondFlagItemType && item.isDefault ||
                item is SelectedCardItemType && item.selected
            ) {
                selectedIndex = i
                break
            }
        }
        return selectedIndex
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type value is the view type, so the constants in both when blocks must
        // equal the values items report.
        return items[position].type
    }

    fun withDataSet(dataSet: List<Typed>): CardListAdapter {
        // This returns a new adapter rather than changing this one's items. All seven callbacks
        // carry over, and init recomputes the selection.
        return CardListAdapter(dataSet, cardOnClick, bankAccountOnClick, onAddCardClick, onAddBankAccountClick, onGooglePayClick, onMbWayClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every branch casts both holder and item. A type bound here must be created as the
        // matching holder class in onCreateViewHolder, or the cast throws ClassCastException.
        when (holder.itemViewType) {
            // bank and card header
            172722318 -> {
                val headerItem = items[position] as BankAndCardHeaderItemType
                (holder as TitleViewHolder).apply {
                    setTitleResources(
                        titleResource = headerItem.title,
                        detailResource = headerItem.subTitle
                    )
                }
            }

            // bank account
            10187817 -> {
                val bankAccount = items[position] as BankAccountListItemType
                (holder as BankAccountSelectViewHolder)
                    .bind(bankAccount, bankAccountOnClick)
            }

            // card
            10177817 -> {
                val cardItem = items[position] as CardItemType
                (holder as CardViewHolder)
                    .bind(cardItem, cardOnClick)
            }

            // add card
            181522318 -> {
                (holder as AddItemViewHolder)
                    .bind(
                        items[position] as ActionItemType,
                        onAddCardClick
                    )
            }

            // add bank account
            182022318 -> {
                (holder as AddItemViewHolder)
                    .bind(
                        items[position] as ActionItemType,
                        onAddBankAccountClick
                    )
            }

            // selectable card
            10177818 -> {
                val selectedCard = items[position] as SelectedCardItemType

                val selectHolder = holder as CardSelectionViewHolder
                // The lambda's argument becomes selectedPosition. The full redraw then rebinds
                // every row so the previously checked one clears, and cardOnClick receives a null
                // view.
                selectHolder.bind(selectedCard) {
                    selectedPosition = it
                    notifyDataSetChanged()
                    cardOnClick(selectedCard, null)
                }
                selectHolder.setChecked(selectedPosition == position)
            }

            10197818 -> {
                (holder as TitleViewHolder).apply {
                    setTitleResource(R.string.add_money_select_card)
                }
            }

            // custom header
            1586329790 -> {
                val headerItem = items[position] as CustomHeaderItemType
                (holder as TitleViewHolder).apply {
                    setTitleAndDetail(headerItem.title)
                }
            }

            10207817 -> {
                (holder as TitleViewHolder).apply {
                    setTitleResource(R.string.settings_list_bank_accounts)
                }
            }

            10197817 -> {
                (holder as TitleViewHolder).apply {
                    setTitleResource(R.string.settings_list_credit_cards)
                }
            }

            10197819 -> {
                (holder as TitleViewHolder).apply {
                    setTitleResource(R.string.payment_separator_payment_method)
                }
            }
            // Google Pay option
            15030701 -> {
                (holder as OptionViewHolder).apply {
                    // A click selects this option the same way a card row does, then reports it
                    // through onGooglePayClick.
                    bindOption(message = R.string.x_pay_google_pay, icon = R.drawable.googlepay_button) {
                        selectedPosition = it
                        notifyDataSetChanged()
                        onGooglePayClick()
                    }
                    setChecked(selectedPosition == position)
                    // Binding this row while selectedPosition equals its position also calls
                    // onGooglePayClick. The callback therefore fires on every such rebind,
                    // including ones triggered by notifyDataSetChanged.
                    if (selectedPosition == position) {
                        onGooglePayClick()
                    }
                }
            }
            // MB WAY option
            15040701 -> {
                (holder as OptionViewHolder).apply {
                    // Same pattern as the Google Pay row, adding a subtitle and using onMbWayClick
                    // on click and on a selected rebind.
                    bindOption(message = R.string.payment_method_mbway, subMessage = R.string.mbway_subtitle, icon = R.drawable.ic_mbway) {
                        selectedPosition = it
                        notifyDataSetChanged()
                        onMbWayClick()
                    }
                    setChecked(selectedPosition == position)
                    if (selectedPosition == position) {
                        onMbWayClick()
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown types get an EmptyViewHolder over a plain View. onBindViewHolder has no branch
        // for them, so they render nothing.
        return when (viewType) {
            // Bank account rows use a BankAccountView built in code, full width with wrap-content
            // height, instead of an inflated layout.
            10187817 -> BankAccountSelectViewHolder(
                BankAccountView(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )

            10177817 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_credit_card, parent, false)
                CardViewHolder(view)
            }

            10177818 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_select_credit_card, parent, false)
                CardSelectionViewHolder(view)
            }

            // Both add-item types get an identical ActionCell; they differ only in the callback
            // chosen in onBindViewHolder.
            181522318 -> AddItemViewHolder(
                ActionCell(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )

            182022318 -> AddItemViewHolder(
                ActionCell(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            )

            // header rows
            1586329790, 10207817, 10197817,
            10197818, 10197819, 172722318 -> {
                // Six header types share this layout and TitleViewHolder; onBindViewHolder picks
                // each one's title, either fixed or from the item.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_simple_header_title, parent, false)
                TitleViewHolder(view)
            }
            // radio button options
            15030701, 15040701 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_settings_with_radio_button, parent, false)
                OptionViewHolder(view)
            }

            else -> return EmptyViewHolder(View(parent.context))
        }
    }

    fun refreshSelection() {
        selectedPosition = findSelectedIndex()
        // When a flagged item exists and is a selectable card, it is reported to cardOnClick with
        // a null view. The -1 check keeps items from being indexed when nothing is flagged.
        if (selectedPosition != -1) {
            val selectedCard = items[selectedPosition]
            if (selectedCard is SelectedCardItemType) {
                cardOnClick(selectedCard, null)
            }
        }
        // Redraws all rows so each checked state follows the recomputed selectedPosition.
        notifyDataSetChanged()
    }

}
