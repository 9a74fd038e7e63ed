/*
 * Groups a card list, a newly added card, webview info and a single card, filled from JSON and
 * made Parcelable. Every nullable field is written as a presence int followed by its contents, and
 * the list also carries its size. The constructor reads these back in the same order.
 */
package com.melletix.data.model.credit_cards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardsResponse(
    var cards: List<Card>? = null,
    @SerializedName(value = "new_card") var newCard: Card? = null,
    var webview: WebViewInfo? = null,
    var card: Card? = null,
) : Parcelable {
    /**
     * Example: a list of two cards is written as 1, 2, card, card, and a null list as a single 0.
     * When reading, a flag of 1 leads to reading the size, then that many Cards.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it == 0) null else {
                // The size is read only after a flag of 1, so an empty list, written as 1, 0,
                // comes back empty rather than null.
                val size = parcel.readInt()
                ArrayList<Card>(size).apply {
                    repeat(size) {
                        add(Card.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt().let { if (it == 0) null else Card.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else WebViewInfo.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Card.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cards?.let { 1 } ?: 0)
        cards?.let {
            parcel.writeInt(it.size)
            // Each Card is written inline by its own writeToParcel. If Card.CREATOR does not read
            // exactly what was written, every later field is misread.
            it.forEach { item -> item.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(newCard?.let { 1 } ?: 0)
        newCard?.writeToParcel(parcel, flags)
        parcel.writeInt(webview?.let { 1 } ?: 0)
        webview?.writeToParcel(parcel, flags)
        parcel.writeInt(card?.let { 1 } ?: 0)
        card?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardsResponse> {
        override fun createFromParcel(parcel: Parcel) = CardsResponse(parcel)

        override fun newArray(size: Int): Array<CardsResponse?> = arrayOfNulls(size)
    }
}
