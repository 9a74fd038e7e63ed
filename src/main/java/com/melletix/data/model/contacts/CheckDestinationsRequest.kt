package com.melletix.data.model.contacts

/**
 * Request body listing the destinations to check
 */
data class CheckDestinationsRequest(
        var destinations: List<String>?
)
