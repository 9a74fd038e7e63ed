/*
 * Plain record of a registration attempt, not tied to Gson, whose isCallSupported defaults to
 * true.
 */
package com.melletix.data.model.login

data class RegistrationProcess(
    val phone: String,
    val verificationId: String,
    val timestamp: Long,
    val isCallSupported: Boolean = true
)
