/*
 * Runs one ticket row in an event form: an accordion header shows the ticket summary, and an
 * expandable section holds name, description, price and quantity inputs. The owner sets settings,
 * type, currency and the ticket flags, then calls setupTicketRow. That call reads currency once
 * for the price symbol and filter, so currency must be set before it. Every edit reruns the
 * validators. Price and quantity checks write error text onto their fields and report through
 * onValidationFailedCallback, and the save button is enabled only when all four checks pass.
 * Prices shown in the header and the fee text come from calculateFee, which returns the base
 * price, the fee and the total.
 */
package app.events.addtickets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.ViewEventTicketBinding
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.resolveThemeColor
import app.extensions.setVisible
import app.extensions.show
import app.ui.anim.ViewAnimations
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.EventType
import com.melletix.data.model.event.TicketType
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.presentation.events_v2.add_edit.event_add_tickets.ValidatorResult
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogManager
import input.filter.AmountInputFilter
import input.filter.LocaleSeparatorFilter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * onValidationFailedCallback fires after every price or quantity check, NO_ERROR included. It
 * receives that check's result and whether either field currently shows an error.
 */
class TicketRowView(
    context: Context,
    private val onValidationFailedCallback: (message: ValidatorResult, isAdapterItemWrong: Boolean) -> Unit,
) : FrameLayout(context) {

    /**
     * Passing this with attachToParent true makes the inflated layout a child of this FrameLayout,
     * so no addView call is needed.
     */
    private val binding = ViewEventTicketBinding.inflate(LayoutInflater.from(context), this, true)
    private val validator = TicketValidator()

    // SETTINGS, PRICE AND FEE HELPERS
    var settings: EventSettings = EventSettings()
    /**
     * When true, the entered price is the total and the fee comes out of it. When false, the fee
     * is added on top of the entered price. bindTicket overwrites it.
     */
    var absorbFee: Boolean = false
    var currency: String? = null
    /**
     * UNLIMITED raises the price cap to settings.maxPrice, removes the quantity cap and refreshes
     * fee text while typing. Only BASIC gets a zero fee when creating, so a null type takes the
     * percentage-fee path.
     */
    var type: EventType? = null
    var ticket: TicketType? = null
    /**
     * Only mirrors the expanded state. toggleAccordion decides by the arrow's scaleY instead.
     */
    var isExpanded = false

    /**
     * Selects the fee path in calculateFee and the minimum quantity (1 when true, 0 when false).
     */
    var creatingNewTicket = false
    /**
     * In EDIT state this locks name, description and price, and it keeps the remove button hidden.
     */
    var isItAlreadyExistingTicket = false

    /**
     * Becomes true once sectionNew is hidden, either by bindBuyTicket or by setupTicketRow with
     * isNewTicket false.
     */
    private val isRemovable: Boolean get() = !binding.sectionNew.isVisible()

    /**
     * Keeps the id of the bound ticket, which is null for a new one. toInt() throws on empty or
     * non-numeric quantity text, so call this only after the quantity has validated.
     */
    fun getTicketInfo() = TicketType(
        id = ticket?.id,
        name = binding.ticketName.getText(),
        description = binding.ticketDescription.getText(),
        priceAmount = CurrencyFormatter.parseAmountToMinorUnits(binding.ticketPrice.getText()),
        maxTicketsAvailable = binding.ticketQuantity.getText().toInt(),
    )

    /**
     * A new ticket needs at least 1 seat; an existing one may be set to 0.
     */
    fun getMinTicketQuantity(): Int {
        return if (creatingNewTicket) 1 else 0
    }

    /**
     * Runs the full price validation, so error text and the callback update too, before showing or
     * hiding the fee text.
     */
    fun refreshFeeInfo() {
        setupFeeInfo(isPriceValid())
    }

    fun refreshSaveButton() {
        binding.saveTicket.setEnabled(checkFormValid())
    }

    /**
     * Turns the row into a collapsed summary. With a ticket, the header shows its stored price.
     * Without one (the save click), the total is computed from the typed price. Hiding sectionNew
     * makes the row removable.
     */
    fun bindBuyTicket(ticket: TicketType? = null) {
        binding.accordion.show()
        binding.accordion.setTitleText(binding.ticketName.getText())
        val quantity = binding.ticketQuantity.getText().toInt()
        binding.accordion.setCaptionText(
            resources.getQuantityString(
                R.plurals.events_new_buy_ticket_count,
                quantity,
                quantity,
            ),
        )
        if (ticket != null) {
            binding.accordion.setActionArrowText(
                CurrencyFormatter.formatCurrencyMinor(
                    ticket.priceAmount,
                    currency,
                ),
            )
        } else {
            binding.accordion.setActionArrowText(
                CurrencyFormatter.formatCurrencyFloat(
                    calculateFee(binding.ticketPrice.getText()).third.toFloat(),
                    currency,
                ),
            )
        }
        // The parameter shadows the ticket property, so a call without an argument counts 0 sold
        // and shows the whole quantity as left.
        updateTicketsLeft(
            maxTicketsAvailable = binding.ticketQuantity.getText().toInt(),
            ticketsSold = ticket?.ticketsSold ?: 0,
        )
        binding.saveTicket.setEnabled(false)
        binding.sectionNew.hide()
        collapseAccordion()
    }

    /**
     * priceAmount is in minor units. Example: priceAmount 1250, feeAmount 150, absorbFee false
     * gives (1250-150)/100 = 11.0 shown in the price field. With absorbFee true it shows 12.5.
     */
    fun bindTicket(ticket: TicketType, absorbFee: Boolean) {
        this.absorbFee = absorbFee
        // Stored so calculateFeeExisting can read its fee and isQuantityValid can read its
        // ticketsSold.
        this.ticket = ticket
        binding.ticketName.setText(ticket.name)
        binding.ticketDescription.setText(ticket.description)
        binding.ticketQuantity.setText(ticket.maxTicketsAvailable.toString())
        updateTicketsLeft(
            maxTicketsAvailable = ticket.maxTicketsAvailable,
            ticketsSold = ticket.ticketsSold,
        )
        val priceAmountTooDisplay = if (absorbFee) {
            ticket.priceAmount / 100.0
        } else {
            (ticket.priceAmount.minus(ticket.feeAmount ?: 0L)) / 100.0
        }
        binding.ticketPrice.setText(CurrencyFormatter.formatTwoDecimals(priceAmountTooDisplay))
    }

    private fun updateTicketsLeft(
        maxTicketsAvailable: Int,
        ticketsSold: Int?,
    ) {
        val ticketsLeft = maxTicketsAvailable - (ticketsSold ?: 0)
        // Only exactly 0 shows the sold-out text. A negative count falls through to the plural
        // template.
        if (ticketsLeft == 0) {
            binding.accordion.setDetailText(
                resources.getString(R.string.events_new_details_tickets_sold_out),
            )
        } else {
            val template =
                resources.getQuantityString(R.plurals.events_new_edit_left, ticketsLeft)
            binding.accordion.setDetailText(String.format(template, ticketsLeft))
        }
        // Fewer than 6 left, sold out included, takes the warning colour. For example, 5 left is
        // tinted and 6 is not.
        val color = if (ticketsLeft < 6) {
            context.resolveThemeColor(R.attr.pumpkin_main)
        } else {
            context.resolveThemeColor(R.attr.secondary_text_color)
        }
        binding.accordion.setDetailTextColor(color)
    }

    private fun setupAccordion(
        onExpandClickAction: () -> Boolean,
        onCollapseClickAction: () -> Unit,
        onRemovePendingClickAction: () -> Unit,
    ) {
        // Clears any price text left from an earlier bind until updateFeeSummary or bindBuyTicket
        // sets it.
        binding.accordion.setActionArrowText("")
        binding.accordion.setOnClickListenerSafe {
            toggleAccordion(onExpandClickAction, onCollapseClickAction, onRemovePendingClickAction)
        }
        binding.accordion.arrow.setImageResource(R.drawable.ic_chevron_down_br)
    }

    fun setupTicketRow(
        onExpandClickAction: () -> Boolean,
        onCollapseClickAction: () -> Unit,
        onRemovePendingClickAction: () -> Unit,
        onRemoveSavedClickAction: () -> Unit,
        isNewTicket: Boolean,
    ) {
        setupAccordion(
            onExpandClickAction = onExpandClickAction,
            onCollapseClickAction = onCollapseClickAction,
            onRemovePendingClickAction = onRemovePendingClickAction,
        )
        setupNameInput()
        setupDescriptionInput()
        setupPriceInput()
        setupQuantityInput()
        // The sectionNew icon takes the pending-ticket path, which removes the parent's last
        // child. The remove button removes this row itself.
        binding.sectionNew.setupIconClick { showRemoveDialog(true, onRemovePendingClickAction) }
        binding.removeTicket.setOnClickListenerSafe {
            showRemoveDialog(false, onRemoveSavedClickAction)
        }
        // This visibility is what isRemovable reads afterwards.
        binding.sectionNew.setVisible(isNewTicket)
    }

    private fun setupDescriptionInput() {
        with(binding.ticketDescription) {
            maxCharacters = 300
            setTextListeners(
                onTextChange = { binding.saveTicket.setEnabled(checkFormValid()) },
            )
        }
    }

    private fun setupNameInput() {
        with(binding.ticketName) {
            maxCharacters = 22
            setTextListeners(
                onTextChange = { binding.saveTicket.setEnabled(checkFormValid()) },
            )
        }
    }

    private fun setupPriceInput() {
        binding.ticketPrice.setCurrency(CurrencyFormatter.getCurrencySymbol(currency))
        // The filter calls onInvalidInput when it rejects input; this row answers by announcing
        // the price error for accessibility.
        val amountInputFilter = object : AmountInputFilter(currency) {
            override fun onInvalidInput() {
                binding.ticketPrice.announceForAccessibility(
                    context.getString(
                        R.string.error_invalid_ticket_price,
                    ),
                )
            }
        }
        binding.ticketPrice.setFilters(arrayOf(amountInputFilter, LocaleSeparatorFilter()))
        // Both separators are allowed so LocaleSeparatorFilter can handle either keyboard layout.
        binding.ticketPrice.setDigits("0123456789.,")

        with(binding.ticketPrice) {
            setTextListeners(
                onTextChange = {
                    val isAmountValid = isPriceValid()

                    if (type == EventType.UNLIMITED) {
                        // Fee text is refreshed while typing only for UNLIMITED events. Other
                        // types rely on refreshFeeInfo.
                        setupFeeInfo(isAmountValid)
                    }

                    if (!isAmountValid) {
                        binding.ticketPrice.announceForAccessibility(
                            context.getString(
                                R.string.error_invalid_ticket_price,
                            ),
                        )
                        ViewAnimations.shake(binding.ticketPrice)
                    }
                    binding.saveTicket.setEnabled(checkFormValid())
                },
            )
        }
    }

    private fun setupQuantityInput() {
        with(binding.ticketQuantity) {
            setTextListeners(
                onTextChange = {
                    isQuantityValid()
                    binding.saveTicket.setEnabled(checkFormValid())
                },
            )
        }
    }

    /**
     * The fee passed in is the raw percentage fee. When it is below the minimum, the min template
     * is used and the minimum fee fills two of its slots.
     */
    private fun updateFeeSimulation(
        priceWithoutFee: BigDecimal,
        fee: BigDecimal,
        total: BigDecimal,
    ) {
        val eventBaseFee = getMinimumFeeAsBigDecimal()

        val baseFormatted = CurrencyFormatter.formatCurrencyFloat(priceWithoutFee.toFloat(), currency)
        val percentage = "${settings.unlimitedFeePercentage}%"
        val feeFormatted = CurrencyFormatter.formatCurrencyFloat(fee.toFloat(), currency)
        val totalFormatted = CurrencyFormatter.formatCurrencyFloat(total.toFloat(), currency)
        val baseFeeFormatted =
            CurrencyFormatter.formatCurrencyFloat(eventBaseFee.toFloat(), currency)

        binding.feeInfo.text = if (isFeeBelowMinimum(fee)) {
            context.getString(
                R.string.events_new_tickets_fee_simulation_min,
                baseFormatted,
                percentage,
                baseFeeFormatted,
                baseFeeFormatted,
                totalFormatted,
            )
        } else {
            context.getString(
                R.string.events_new_tickets_fee_simulation,
                baseFormatted,
                percentage,
                feeFormatted,
                totalFormatted,
            )
        }
    }

    private fun checkFormValid(): Boolean {
        // Evaluation stops at the first failure. If the name is invalid, the price and quantity
        // checks are skipped and their errors and callbacks do not refresh.
        return isNameValid() && isDescriptionValid() && isPriceValid() && isQuantityValid()
    }

    private fun showRemoveDialog(
        isNewTicket: Boolean,
        onRemovePendingClickAction: () -> Unit,
    ) {
        // Only the POSITIVE option continues. Dismissal and errors do nothing.
        DialogManager.showAccentDialog(
            context,
            context.getString(R.string.events_new_tickets_remove_title),
            context.getString(R.string.events_new_tickets_remove_text),
            context.getString(R.string.events_new_tickets_remove_confirm),
            context.getString(R.string.events_new_tickets_remove_cancel),
            R.attr.redColor,
        )
            .filter { it == DialogManager.Option.POSITIVE }
            .subscribe(
                {
                    // The owner's callback runs before the view is removed. The row must have a
                    // ViewGroup parent here.
                    onRemovePendingClickAction()
                    val view = parent as ViewGroup
                    if (isNewTicket) {
                        // A pending new ticket is taken to be the parent's last child, so that
                        // child is removed instead of this.
                        view.removeView(
                            view.getChildAt(
                                view.childCount - 1,
                            ),
                        )
                    } else {
                        view.removeView(this)
                    }
                },
                {},
            )
    }

    private fun isDescriptionValid(): Boolean {
        val description = binding.ticketDescription.getText()
        return validator.isDescriptionValid(description)
    }

    private fun isPriceValid(): Boolean {
        val amount = binding.ticketPrice.getText()
        val max =
            if (type == EventType.UNLIMITED) {
                // For example, maxPrice 50000 gives a cap of 500.0, which also fills the over-max
                // message.
                settings.maxPrice / 100.0 // cents to currency units
            } else {
                settings.basicMaxTicketPrice / 100.0
            }
        val result = validator.validatePrice(
            amount,
            maxTicketPrice = max,
            minTicketPrice = 0.01,
            minimumFee = getMinimumFeeAsBigDecimal(),
        )
        // Results not listed here leave the previous error on the field.
        when (result.second) {
            ValidatorResult.NO_ERROR -> binding.ticketPrice.setError(null)
            ValidatorResult.PRICE_LOWER_OR_EQUAL_TO_FEE -> binding.ticketPrice.setError(
                context.getString(R.string.events_new_tickets_amount_invalid_error),
            )
            ValidatorResult.GENERIC -> binding.ticketPrice.setError(
                context.getString(
                    R.string.events_new_tickets_error_price_generic,
                ),
            )
            ValidatorResult.MIN_EXCEEDED -> binding.ticketPrice.setError(
                context.getString(
                    R.string.events_new_tickets_error_price_under_min,
                    0.01,
                ),
            )
            ValidatorResult.MAX_EXCEEDED -> binding.ticketPrice.setError(
                context.getString(
                    R.string.events_new_tickets_error_price_over_max,
                    max,
                ),
            )
            else -> {}
        }
        // This runs after the error is set, so hasPriceOrQuantityError reflects the check just
        // made.
        onValidationFailedCallback(result.second, hasPriceOrQuantityError())
        return result.first
    }

    private fun isQuantityValid(): Boolean {
        val quantity = binding.ticketQuantity.getText()
        // UNLIMITED events have no practical cap. Others use settings.basicMaxTicketsAvailable.
        val max = if (type == EventType.UNLIMITED) {
            Int.MAX_VALUE
        } else {
            settings.basicMaxTicketsAvailable
        }

        val min = getMinTicketQuantity()
        val result = validator.validateQuantity(
            quantityText = quantity,
            maxTicketsAvailable = max,
            minTicketsAvailable = min,
            ticketsSold = ticket?.ticketsSold ?: 0,
        )

        when (result.second) {
            ValidatorResult.NO_ERROR -> binding.ticketQuantity.clearError()
            ValidatorResult.GENERIC -> binding.ticketQuantity.setError(
                context.getString(
                    R.string.events_new_tickets_error_quantity_generic,
                ),
            )
            ValidatorResult.MIN_EXCEEDED ->
                binding.ticketQuantity.setError(
                    context.getString(R.string.events_new_tickets_error_quantity_under_min),
                )
            ValidatorResult.MAX_EXCEEDED ->
                binding.ticketQuantity.setError(
                    context.getString(R.string.events_new_tickets_error_quantity),
                )
            ValidatorResult.LESS_THAN_ALREADY_SOLD ->
                binding.ticketQuantity.setError(
                    context.getString(R.string.events_new_tickets_error_quantity_over_already_sold),
                )
            else -> {}
        }
        onValidationFailedCallback(result.second, hasPriceOrQuantityError())
        return result.first
    }

    private fun isNameValid(): Boolean {
        val ticketName = binding.ticketName.getText()
        return validator.isTitleValid(ticketName)
    }

    private fun getMinimumFeeAsBigDecimal(): BigDecimal {
        // The value goes through Float and its string form. Example: 150 becomes 1.5f, then "1.5",
        // then a BigDecimal of 1.5.
        return settings.eventMinimumFee.toFloat().div(100f).toString().toBigDecimal()
    }

    private fun calculateUnlimitedFee(amountWithoutFee: BigDecimal): BigDecimal {
        // Example: 5 gives "0.05". A price of 12.34 × 0.05 = 0.6170 floors to 0.61, so the fee
        // never rounds up.
        val percentage = (settings.unlimitedFeePercentage.toFloat() / 100f).toString()
        val feeWithoutMinimum = amountWithoutFee.multiply(percentage.toBigDecimal())
        return feeWithoutMinimum.setScale(2, RoundingMode.FLOOR)
    }

    fun collapseAccordion(onClickAction: () -> Unit = {}) {
        // Resetting scaleY to 1 is what toggleAccordion reads as collapsed.
        binding.accordion.arrow.scaleY = 1f
        binding.expandableSection.hide()
        isExpanded = false
        onClickAction()
    }

    private fun expandAccordion(function: () -> Boolean, onRemovePendingClickAction: () -> Unit) {
        // If the owner returns false, the row does not expand and offers removal as a pending
        // ticket instead.
        val shouldExpand = function()
        if (shouldExpand) {
            binding.accordion.arrow.scaleY = -1f
            binding.expandableSection.show()
            isExpanded = true
        } else {
            showRemoveDialog(true, onRemovePendingClickAction)
        }
    }

    private fun toggleAccordion(
        onExpandClickAction: () -> Boolean,
        onCollapseClickAction: () -> Unit,
        onRemovePendingClickAction: () -> Unit,
    ) {
        // The arrow's flip state, not isExpanded, decides the direction.
        if (binding.accordion.arrow.scaleY == 1f) {
            expandAccordion(onExpandClickAction, onRemovePendingClickAction)
        } else {
            collapseAccordion(onCollapseClickAction)
        }
    }

    /**
     * Raises the fee to the event minimum when it falls below it. It is used for the derived price
     * but not for the returned fee.
     */
    private fun adjustedFee(fee: BigDecimal): BigDecimal {
        return if (isFeeBelowMinimum(fee)) {
            getMinimumFeeAsBigDecimal()
        } else {
            fee
        }
    }

    /**
     * Quantity stays editable even for locked existing tickets.
     */
    private fun setEditability(editable: Boolean) {
        binding.ticketName.setEnabled(editable)
        binding.ticketDescription.setEnabled(editable)
        binding.ticketPrice.setEnabled(editable)
    }

    private fun setupFeeInfo(isValid: Boolean) {
        if (isValid) {
            updateFeeSummary()
            binding.feeInfo.show()
        } else {
            binding.feeInfo.hide()
        }
    }

    // Returns the price without fee, the fee and the total
    private fun calculateFee(ticketPrice: String): Triple<BigDecimal, BigDecimal, BigDecimal> {
        return if (creatingNewTicket) {
            calculateFeeCreating(ticketPrice)
        } else {
            calculateFeeExisting(ticketPrice)
        }
    }

    /**
     * Example, UNLIMITED with 5% and minimum 1.00. Price 10.00, not absorbed: fee 0.50 adjusts to
     * 1.00, total 11.00, base 10.00. Absorbed: total 10.00, base 9.00. In both cases the returned
     * fee is 0.50.
     */
    private fun calculateFeeCreating(ticketPrice: String): Triple<BigDecimal, BigDecimal, BigDecimal> {
        val price = CurrencyFormatter.parseAmountToDouble(ticketPrice)
        val fee: BigDecimal
        val total: BigDecimal
        val noFee: BigDecimal

        if (type == EventType.BASIC) {
            fee = BigDecimal.ZERO
            // BASIC events charge no fee, so base price and total are equal.
            total = BigDecimal(price.toString())
            noFee = total
        } else {
            if (!absorbFee) {
                noFee = BigDecimal(price.toString())
                val basePrice = noFee
                fee = calculateUnlimitedFee(basePrice)
                val priceWithFee = basePrice.add(adjustedFee(fee))
                total = priceWithFee
            } else {
                total = BigDecimal(price.toString())
                val basePrice = total
                val unlimitedFee =
                    calculateUnlimitedFee(basePrice)
                fee = unlimitedFee
                val priceWithoutFee =
                    BigDecimal(price.toString()).subtract(adjustedFee(fee))
                noFee = priceWithoutFee
            }
        }

        return Triple(noFee, fee, total)
    }

    private fun calculateFeeExisting(ticketPrice: String): Triple<BigDecimal, BigDecimal, BigDecimal> {
        // Existing tickets keep their stored fee: with an absorbed fee the entered price is the
        // total, otherwise it is the base price, and the other amount is derived from it.
        val ticketFee = (ticket?.feeAmount ?: 0L).div(100.0).toString().toBigDecimal()

        val ticketAmount =
            CurrencyFormatter.parseAmountToDouble(ticketPrice).toString().toBigDecimal()

        val total = if (absorbFee) ticketAmount else ticketAmount.add(ticketFee)
        val noFee = total.subtract(ticketFee)

        return Triple(noFee, ticketFee, total)
    }

    private fun hasPriceOrQuantityError(): Boolean {
        return binding.ticketPrice.hasError() || binding.ticketQuantity.hasError()
    }

    private fun isFeeBelowMinimum(fee: BigDecimal): Boolean {
        val eventMinimumFee = getMinimumFeeAsBigDecimal()
        // compareTo ignores scale, so 1.5 and 1.50 are equal. A fee equal to the minimum is not
        // below it.
        return eventMinimumFee.compareTo(fee) > 0
    }

    fun updateFeeSummary() {
        val input = binding.ticketPrice.getText()
        // Empty input leaves the previous fee text and header price in place.
        if (input.isEmpty()) {
            return
        }
        val (noFeePrice, fee, total) = calculateFee(input)

        updateFeeSimulation(noFeePrice, fee, total)
        binding.accordion.setActionArrowText(
            CurrencyFormatter.formatCurrencyFloat(
                total.toFloat(),
                currency,
            ),
        )
    }

    fun clearErrors() {
        binding.ticketPrice.clearError()
        binding.ticketQuantity.clearError()
    }

    /**
     * In ADD state, removal is allowed only while more than one item exists. In EDIT state, it is
     * allowed only for tickets not already saved. Both also require isRemovable.
     */
    fun updateDeleteVisibility(
        state: GalteLorState,
        adapterItemsCount: Int,
    ) {
        val onlyOneItemLeft = adapterItemsCount == 1
        if (state == GalteLorState.ADD && !onlyOneItemLeft && isRemovable) {
            binding.removeTicket.show()
        } else if (state == GalteLorState.EDIT && !isItAlreadyExistingTicket && isRemovable) {
            binding.removeTicket.show()
        } else {
            binding.removeTicket.hide()
        }
    }

    fun setSaveTicketClick(onClickAction: () -> Unit) {
        // The row collapses into its summary before the owner's action runs.
        binding.saveTicket.setOnClickListenerSafe {
            bindBuyTicket()
            onClickAction()
        }
    }

    fun setSaveTicketIsEnabled(isEnabled: Boolean) {
        binding.saveTicket.setEnabled(isEnabled)
    }

    fun setState(state: GalteLorState) {
        // Only already saved tickets are locked, and only in EDIT state.
        if (state == GalteLorState.EDIT && isItAlreadyExistingTicket) {
            setEditability(false)
        } else {
            setEditability(true)
        }
    }

    companion object
}
