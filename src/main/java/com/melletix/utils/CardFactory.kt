package com.melletix.utils

import android.content.res.Resources
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card

/**
 * Factory object for creating special card instances.
 */
object CardFactory {

    /**
     * Create a Google Pay card.
     */
    fun createGooglePayCard(resources: Resources): Card {
        // Entry with no card data: only the type name and a localized accessibility description
        // are set.
        val description = resources.getString(R.string.googlepay_button_content_description)
        return Card(
            name = description,
            cardNetwork = CardType.GPAY.givenName
        )
    }

    /**
     * Create an add new card action card.
     */
    fun createAddNewCard(resources: Resources): Card {
        // Same shape as the Google Pay entry, with the add-card type and its own localized
        // description.
        val description = resources.getString(R.string.action_add_new_card)
        return Card(
            name = description,
            cardNetwork = CardType.NEW.givenName
        )
    }
}
