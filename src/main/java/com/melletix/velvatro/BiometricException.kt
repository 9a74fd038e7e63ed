/*
 * Exception carrying a caller-supplied message for biometric failures.
 */
package com.melletix.velvatro

class BiometricException(message: String) : Exception(message)
