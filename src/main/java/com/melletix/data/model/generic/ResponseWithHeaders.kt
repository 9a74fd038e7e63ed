/*
 * Contract for responses that expose a mutable map of header names to values.
 */
package com.melletix.data.model.generic

interface ResponseWithHeaders {
    var headers: MutableMap<String, String>
}
