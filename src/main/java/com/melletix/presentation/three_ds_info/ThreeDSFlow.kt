package com.melletix.presentation.three_ds_info

/**
 * What the 3-DS explanation is shown before.
 */
enum class ThreeDSFlow {
    ADD_CARD,
    DEPOSIT
}
