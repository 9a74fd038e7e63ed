/*
 * Renders card rows in a delegate-based list and relays card events between the host and the row's
 * card view. The adapter claims items with CardItemPredicate, inflates a GalvoRiaRowBinding per
 * row and binds each CardModel through CardViewHolder.bindModel. Click and animation callbacks
 * given to the constructor are attached to every holder when it is created. The notify and submit
 * methods forward to method references taken from the holder bound most recently, so they do
 * nothing until a first bind has happened.
 */
package app.dradelin

import android.view.View
import android.view.ViewGroup

import adapter.delegate.AbstractDelegate
import adapter.delegate.DelegateViewHolder
import adapter.delegate.ListItem

import app.binding.GalvoRiaRowBinding
import app.ui.util.getLayoutInflater
import app.bootstrap.NullChecks.safeLet

import com.melletix.R

class CardListAdapter(
    private val onDetailClick: (CardModel) -> Unit,
    private val onStartShowDetails: () -> Unit,
    private val onFinishHideDetails: () -> Unit)
    : AbstractDelegate<CardListAdapter.CardModel, CardListAdapter.CardViewHolder>(R.layout.row_verse_card, CardItemPredicate) {

    /**
     * Set in onBindViewHolder and null until a row has been bound, so submitCardDetails is a no-op
     * before the first bind.
     */
    private var onSubmit: ((String, String, String, String) -> Unit)? = null
    private var onDetailsHidden: (() -> Unit)? = null
    private var onDetailsShown: (() -> Unit)? = null
    private var onPanCopied: (() -> Unit)? = null

    /**
     * Returns null when no row has been bound yet, otherwise the Unit returned by the stored
     * callback.
     */
    fun notifyDetailsShown(): Unit? {
        return onDetailsShown?.invoke()
    }

    fun notifyDetailsHidden() {
        onDetailsHidden?.invoke()
    }

    fun notifyPanCopied(): Unit? {
        return onPanCopied?.invoke()
    }

    override fun onBindViewHolder(
        holder: CardViewHolder,
        data: CardModel,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bindModel(data)

        // Each bind overwrites these four references, so after several rows are bound they point
        // at whichever holder was bound last, not at a particular card.
        onSubmit = holder::submitCard
        onDetailsHidden = holder::showDetails
        onDetailsShown = holder::hideDetails
        onPanCopied = holder::completePanCopy
    }

    override fun createViewHolder(parent: ViewGroup): CardViewHolder {
        // attachToParent is false because the list adds the row view to its parent itself.
        val binding = GalvoRiaRowBinding.inflate(parent.getLayoutInflater(), parent, false)
        return CardViewHolder(binding,
            onDetailClick,
            onStartShowDetails,
            onFinishHideDetails)
    }

    /**
     * Only listId is required; the card fields default to null, and a model missing any of them
     * leaves the card view's data as it was.
     */
    data class CardModel(
        override val listId: String,
        val isBlocked: Boolean = false,
        val pan: String? = null,
        val cvc: String? = null,
        val expirationMonth: String? = null,
        val expirationYear: String? = null) : ListItem

    class CardViewHolder(
        private val binding: GalvoRiaRowBinding,
        onDetailClick: (CardModel) -> Unit,
        onStartShowDetails: () -> Unit,
        onFinishHideDetails: () -> Unit)
        : DelegateViewHolder(binding.root) {

        /**
         * lateinit and read by the detail click handler, so a click before the first bindModel
         * would throw UninitializedPropertyAccessException.
         */
        private lateinit var model: CardModel

        init {
            // Do we need an "unbinding" for these listeners?
            binding.galvoRia.setDetailClickListener { handleDetailClick(onDetailClick, it) }
            binding.galvoRia.setPanCopyClickListener { handlePanCopyClick(it) }
            binding.galvoRia.setAnimationListeners(onStartShowDetails, onFinishHideDetails)
        }

        private fun handleDetailClick(onDetailClick: (CardModel) -> Unit, view: View) {
            // Reads model at click time, so the callback gets the data of the latest bind on this
            // recycled holder, not of the first.
            onDetailClick.invoke(model)
        }

        private fun handlePanCopyClick(view: View) {
            binding.galvoRia.copyPanToClipboard()
        }

        fun bindModel(data: CardModel) {
            this.model = data

            // Both branches set the same three properties to opposite values, so each rebind
            // resets whatever state a recycled row carried over.
            if (data.isBlocked) {
                binding.galvoRia.showUnmaskedPan()
                binding.galvoRia.setExpanded(false)
                binding.galvoRia.hideDetailControls()
            } else {
                binding.galvoRia.showMaskedPan()
                binding.galvoRia.setExpanded(true)
                binding.galvoRia.showDetailControls()
            }

            // The lambda receives the values in the order passed here (pan, cvc, year, month),
            // while setCardData takes month before year, so these two orders must be kept in step.
            safeLet(
                data.pan,
                data.cvc,
                data.expirationYear ,
                data.expirationMonth) {
                pan, cvc, expirationYear, expirationMonth ->

                binding.galvoRia.setCardData(pan, expirationMonth, expirationYear, cvc)
            }
        }

        fun hideDetails() {
            binding.galvoRia.hideDetails()
        }

        fun showDetails() {
            binding.galvoRia.restoreDetails()
        }

        fun completePanCopy() {
            binding.galvoRia.showExpiryView()
        }

        fun submitCard(
            cardNumber: String,
            cardExpirationMonth: String,
            cardExpirationYear: String,
            cardCVC: String) {

            binding.galvoRia.setCardData(cardNumber, cardExpirationMonth, cardExpirationYear, cardCVC)
            binding.galvoRia.showCvcView()
        }
    }

    /**
     * Forwards to the holder bound last; does nothing when no row has been bound.
     */
    fun submitCardDetails(cardNumber: String, cardExpirationMonth: String, cardExpirationYear: String, cardCVC: String) {
        onSubmit?.invoke(cardNumber, cardExpirationMonth, cardExpirationYear, cardCVC)
    }

    /**
     * Returns true only for CardModel instances, so this delegate accepts no other item type.
     */
    object CardItemPredicate : (Any) -> Boolean {
        override fun invoke(data: Any): Boolean {
            return data is CardModel
        }
    }
}
