/*
 * Carries an activation code that Gson maps to the JSON key activation_code.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class Activation(
    @SerializedName("activation_code") val activationCode: String
)
