/*
 * Describes one deposit option; isGooglePay and isMbWay compare method against the two constants
 * exactly, so any spelling or case difference matches neither.
 */
package com.melletix.data.model.deposit

class DepositMethod {

    companion object {
        const val GOOGLE_PAY_METHOD = "googlepay"
        const val MBWAY_METHOD = "mbway"
    }

    val type: String = ""
    val method: String = ""
    val provider: String = ""
    var data: GooglePayMethod? = null
        private set

    fun isGooglePay() = method == GOOGLE_PAY_METHOD

    fun isMbWay() = method == MBWAY_METHOD
}
