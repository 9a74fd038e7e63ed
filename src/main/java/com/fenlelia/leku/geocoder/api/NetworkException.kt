/*
 * An unchecked exception that can carry a message, a wrapped cause, or neither.
 */
package com.fenlelia.leku.geocoder.api

class NetworkException : RuntimeException {
    constructor(message: String) : super(message)
    constructor() : super()
    constructor(cause: Throwable) : super(cause)
}
