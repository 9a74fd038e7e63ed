/*
 * Enumerates three merchant states; ordinals follow the declaration order below.
 */
package com.melletix.bluerocket.view.cards

enum class MerchantStatus {
    NORMAL,
    IN_PROGRESS,
    EXPIRING
}
