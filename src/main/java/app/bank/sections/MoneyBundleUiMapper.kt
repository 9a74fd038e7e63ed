/*
 * Turns cards, bank sections and deposit methods into ordered lists of Typed rows. Each build
 * method starts from an empty list and appends sections in a fixed order. The card list is
 * replaced on the mapper by its sorted form before it is read, so later calls see the sorted
 * order. Building payment method items also writes the default flag onto each Card it emits.
 */
package app.bank.sections

import com.melletix.R
import com.melletix.data.model.bank_accounts.BankSection
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.deposit.DepositMethod
import com.melletix.data.model.transfer.BankTransferMethod
import app.typed.Typed
import app.paymentitems.BankAccountListItemType
import app.paymentitems.BankAddItemType
import app.paymentitems.BankAndCardHeaderItemType
import app.paymentitems.CardAddItemType
import app.paymentitems.CardItemType
import app.paymentitems.CustomHeaderItemType
import app.paymentitems.FlagItemType
import app.paymentitems.SecondFlagItemType
import app.paymentitems.SelectedCardItemType

data class MoneyBundleUiMapper(
    private var cards: List<Card>? = null,
    private val selectedCard: Card? = null,
    private val bankSections: List<BankSection>? = null,
    private val depositMethods: List<DepositMethod>? = null
) {

    /**
     * Every card becomes a selection row, marked when its id equals the selected card's id, and an
     * add-card row always closes the list, even when cards is null.
     */
    fun buildCardSelectionItems(): List<Typed> {
        sortCards()
        return (cards ?: emptyList()).map { card ->
            SelectedCardItemType(card, card.id == selectedCard?.id)
        }.toMutableList<Typed>().apply {
            add(CardAddItemType())
        }
    }

    /**
     * Rows come out as Google Pay and MB Way entries first, then cards, then the add-card row
     * last.
     */
    fun buildPaymentMethodItems(defaultPaymentMethod: BankTransferMethod?): List<Typed> {
        return mutableListOf<Typed>().also {
            addDepositMethodItems(it, defaultPaymentMethod)
            addCardItems(it, defaultPaymentMethod)

            it.add(CardAddItemType())
        }
    }

    /**
     * A null or empty card list adds nothing here; otherwise each card's isDefaultCard field is
     * overwritten before its row is built, so the change shows on the Card objects that were
     * passed in.
     */
    private fun addCardItems(list: MutableList<Typed>, defaultPaymentMethod: BankTransferMethod?): MutableList<Typed> {
        return list.apply {
            if (cards?.isNotEmpty() == true) {
                sortCards()
                addAll(cards.orEmpty().map { card ->
                    card.isDefaultCard = isDefaultForMethod(defaultPaymentMethod, card)
                    SelectedCardItemType(card, card.isDefaultCard)
                })
            }
        }
    }

    private fun addDepositMethodItems(list: MutableList<Typed>, defaultPaymentMethod: BankTransferMethod?): MutableList<Typed> {
        // Only Google Pay and MB Way methods are kept, and the header row is added only when at
        // least one remains; rows follow the order of depositMethods.
        val filteredMethods = depositMethods?.filter { it.isGooglePay() || it.isMbWay() }
        return list.apply {
            if (!filteredMethods.isNullOrEmpty()) {
                add(object : Typed { override val type = depositHeaderId() })

                filteredMethods.forEach {
                    when {
                        it.isGooglePay() -> {
                            val defaultMethodType = defaultPaymentMethod?.bankTransferType()
                            val selected = defaultMethodType == BankTransferMethod.Type.GOOGLE_PAY
                            add(FlagItemType(selected))
                        }

                        it.isMbWay() -> {
                            val defaultMethodType = defaultPaymentMethod?.bankTransferType()
                            val selected = defaultMethodType == BankTransferMethod.Type.MBWAY
                            add(SecondFlagItemType(selected))
                        }
                    }
                }
            }
        }
    }

    // View type of the deposit methods header
    private fun depositHeaderId() = 10197819

    /**
     * With no default method the card keeps its current flag; otherwise it is default only for a
     * CARD method whose cardId matches, so a GOOGLE_PAY default clears the flag on every card.
     */
    private fun isDefaultForMethod(method: BankTransferMethod?, card: Card): Boolean {
        val type = method?.bankTransferType()
        val isDefault = if (method == null) {
            card.isDefaultCard
        } else {
            type == BankTransferMethod.Type.CARD && method.cardId == card.id
        }
        return isDefault
    }

    /**
     * Cards come before bank accounts; a null list adds no section at all, while an empty one adds
     * an empty-state header and an add row.
     */
    fun buildItems(): List<Typed> {
        sortCards()
        return mutableListOf<Typed>().apply {
            addCardSectionItems(this)
            addBankSectionItems(this)
        }
    }

    private fun addBankSectionItems(list: MutableList<Typed>) {
        bankSections?.run {
            if (isNotEmpty()) {
                // Sections without accounts are skipped, so a non-empty list whose sections all
                // lack accounts adds no rows; a missing title becomes an empty header.
                filter { it.accounts.isNotEmpty() }
                    .forEach { section ->
                        list.add(CustomHeaderItemType(section.title ?: ""))
                        list.addAll(section.accounts.map { BankAccountListItemType(it) })
                    }
            } else {
                list.add(BankAndCardHeaderItemType(R.string.settings_list_bank_accounts, R.string.settings_bank_accounts_no_accounts))
                list.add(BankAddItemType())
            }
        }
    }

    private fun addCardSectionItems(list: MutableList<Typed>) {
        cards?.run {
            if (isNotEmpty()) {
                // Card rows use the current order of cards, which is sorted here only because
                // buildItems calls sortCards first.
                list.add(object : Typed { override val type = cardsHeaderId() })
                list.addAll(map { CardItemType(it) })
            } else {
                list.add(BankAndCardHeaderItemType(R.string.settings_list_credit_cards, R.string.app_card_empty_hint))
                list.add(CardAddItemType())
            }
        }
    }

    // View type of the cards header
    private fun cardsHeaderId() = 10197817

    private fun sortCards() {
        cards = cards?.sort()
    }

    override fun toString(): String {
        return "MoneyBundleUIMapper(cards=$cards, selectedCard=$selectedCard, bankSections=$bankSections, depositMethods=$depositMethods)"
    }
}
