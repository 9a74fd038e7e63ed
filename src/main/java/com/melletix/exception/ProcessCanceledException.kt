package com.melletix.exception

/**
 * A flow the user left before it finished, such as a PIN dialog closed without a PIN.
 */
class ProcessCanceledException(message: String) : Exception(message)
