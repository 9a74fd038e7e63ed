/*
 * Wraps an optional Braze content card as a feed item and passes id, dismissal, impression and
 * click logging to that card. With no card, getters return empty, null or false, and the logging
 * calls do nothing. The companion keys read the card's extras map, and the expiration value is
 * taken as seconds.
 */
package com.melletix.data.model.feed

import android.util.Base64
import com.braze.models.cards.Card
import java.util.Calendar

data class BrazeFeedElem(val title: String = "",
                         val description: String = "",
                         val deeplink: String = "",
                         val iconUrl: String = "",
                         val card: Card? = null) : BaseFeedElem()
{
    override fun getViewType(): Int {
        return TYPE_BRAZE
    }

    fun getId(): String {
        return card?.id ?: ""
    }

    val isDismissible: Boolean
        get() = card?.isDismissibleByUser ?: false

    fun logImpression() {
        card?.logImpression()
    }

    fun logClick() {
        card?.logClick()
    }

    fun background(): String? {
        return card?.extras?.get(background)
    }

    fun getCampaignId(): String? {
        return card?.extras?.get(campaignId)
    }

    fun getPromotionId(): String {
        // Decodes the card id as default Base64 and keeps the text before the first "_$_"
        // separator. With no separator, the whole decoded id is returned.
        val decoded = String(Base64.decode(getId(), 0))
        val split = decoded.split("_\$_")
        return split[0]
    }

    fun remove() {
        // Only cards the user may dismiss are marked as dismissed.
        if (card != null && card.isDismissibleByUser) card.isDismissed = true
    }

    fun isExpired(): Boolean {
        val expirationStr = card?.extras?.get(expiration)
        var expirationTime = expirationStr?.toLongOrNull()
        // A missing or non-numeric expiration means the card never expires.
        if (expirationTime == null) return false

        // Turns seconds into milliseconds, so 90 becomes 90000, before comparing with the current
        // time.
        val millis = expirationTime * TO_MILLISECONDS
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val currentCalendar = Calendar.getInstance()
        return calendar.timeInMillis < currentCalendar.timeInMillis
    }

    companion object {
        const val background = "background"
        const val expiration = "expiration"
        const val campaignId = "campaign_id"
        const val TO_MILLISECONDS = 1000
    }
}
