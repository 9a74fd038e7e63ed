/*
 * The three outcomes of a biometric prompt: failed, authenticated or canceled.
 */
package com.melletix.velvatro.data

enum class BiometricResult {
    FAILED,
    AUTHENTICATED,
    CANCELED
}
