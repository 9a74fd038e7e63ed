/*
 * Decides whether an address is usable: a street number, street, postal code and locality must all
 * be present and non-empty.
 */
package com.melletix.data.model.verse_card

import app.bootstrap.ifAllNotNull as safeLet

fun OrderAddress?.validAddress(): Boolean {
    return this != null &&
            validNumber(number, street) &&
            street?.isNotEmpty() == true &&
            postalCode?.isNotEmpty() == true &&
            locality?.isNotEmpty() == true
}

/**
 * With number "12" and street "Oak Lane" this passes. With number "Oak Lane 12" it fails, because
 * the number contains the street name ignoring case.
 */
private fun validNumber(number: String?, street: String?): Boolean {
    return safeLet(number, street) { streetNumber, streetName ->
        streetNumber.isNotEmpty() && !streetNumber.contains(streetName, true)
    } ?: false
}
