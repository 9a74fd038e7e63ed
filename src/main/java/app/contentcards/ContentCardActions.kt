package app.contentcards

import android.content.Context
import com.braze.models.cards.Card
import com.braze.ui.actions.IAction
import com.braze.ui.contentcards.listeners.IContentCardsActionListener

/**
 * Default handlers for Braze Content Card callbacks.
 */
object ContentCardActions {

    /**
     * Leaves the card action unhandled.
     *
     * @return always false
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleCardAction(
        listener: IContentCardsActionListener?,
        context: Context,
        card: Card,
        action: IAction?,
    ): Boolean {
        // All arguments are ignored; returning false reports the action as not handled, whatever
        // the card or action.
        return false
    }

    /**
     * Does nothing.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleCardEvent(
        listener: IContentCardsActionListener?,
        context: Context,
        card: Card,
    ) {
    }
}
