/*
 * Response that pairs a type string with a Contact payload; the two known type values are kept as
 * constants.
 */
package com.melletix.data.model.code

import com.melletix.data.model.contacts.Contact

data class CodeResponse(
    var type: String? = null,
    var data: Contact? = null
) {
    companion object {
        const val LOGIN_MERCHANT = "LOGIN_MERCHANT"
        const val PAY_MERCHANT = "PAY_MERCHANT"
    }
}
