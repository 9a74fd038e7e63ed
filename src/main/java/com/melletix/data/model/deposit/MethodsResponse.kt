/*
 * Holds the deposit methods list read from the methods key, left null when that key is absent.
 */
package com.melletix.data.model.deposit

import com.google.gson.annotations.SerializedName

class MethodsResponse {

    @SerializedName("methods")
    var methods: ArrayList<DepositMethod>? = null
}
