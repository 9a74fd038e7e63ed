/*
 * Exception that carries a caller-supplied message string.
 */
package com.melletix.velvatro.data

class BiometricUnavailableException(s: String) : Exception(s)
