/*
 * Holds mutable round-up state flags and an optional wallet name, with every flag starting false.
 */
package com.melletix.data.model.roundup

data class RoundUpStatus constructor(
    var featureEnabled: Boolean = false,
    var userHasActivatedBefore: Boolean = false,
    var isRoundUpsActive: Boolean = false,
    var walletName: String? = null
)
