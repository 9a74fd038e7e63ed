package com.melletix.data.model.settings

/**
 * No range is enforced here; any Int value is accepted.
 */
data class RateRequest(
    var rating: Int,
) //end class
