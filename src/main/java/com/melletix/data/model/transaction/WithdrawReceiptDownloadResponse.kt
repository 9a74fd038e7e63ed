/*
 * Gson maps a downloaded receipt as a file name plus its contents as a Base64 string.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

data class WithdrawReceiptDownloadResponse(
    @SerializedName("filename")
    val filename: String,
    @SerializedName("file_base64")
    val fileBase64: String)
