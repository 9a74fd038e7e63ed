package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are required. Decoding fileBase64 is left to the caller.
 */
data class WithdrawReceiptDownloadResponse(
    @c_2("filename")
    val filename: String,
    @c_2("file_base64")
    val fileBase64: String)
