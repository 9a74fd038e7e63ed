/*
 * Pairs a name with an address and is valid only when both pass their own checks.
 */
package com.melletix.data.model.verse_card_mc

data class GalvoRiaOrderInfo(
    val name: GalvoRiaOrderName,
    val address: GalvoRiaOrderAddress
) {
    fun areValid(): Boolean = name.areValid() && address.areValid()
}
