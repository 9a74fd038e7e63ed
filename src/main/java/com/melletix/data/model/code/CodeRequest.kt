/*
 * Request body that carries a single nullable versecode string.
 */
package com.melletix.data.model.code

data class CodeRequest(
    var versecode: String? = null
)
