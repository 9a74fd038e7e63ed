/*
 * Exception whose message is the text of the given character sequence.
 */
package com.melletix.velvatro.data

class BiometricAuthenticationException(errString: CharSequence) : Exception(errString.toString())
