package com.melletix.data.model.verse_card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Card info
 */
@Parcelize
data class GalvoRiaInfo(
    val cardHolderName: String,
    val cardNumber: String,
    val cardExpirationMonth: String,
    val cardExpirationYear: String,
    val cardCVC: String
) : Parcelable
