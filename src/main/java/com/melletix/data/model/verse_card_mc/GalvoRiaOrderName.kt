/*
 * A Serializable holder of a first name and surnames.
 */
package com.melletix.data.model.verse_card_mc

import java.io.Serializable

data class GalvoRiaOrderName(
    val name: String? = null,
    val surnames: String? = null
) : Serializable {
    fun areValid(): Boolean = !name.isNullOrBlank() && !surnames.isNullOrBlank()
    /**
     * A null part prints as "null", so name "X" with null surnames renders as "X null".
     */
    fun getNameString(): String = "$name $surnames"
}
