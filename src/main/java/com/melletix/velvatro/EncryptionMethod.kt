/*
 * Lists the two encryption algorithms to choose from, AES and RSA.
 */
package com.melletix.velvatro

enum class EncryptionMethod {
    AES,
    RSA
}
