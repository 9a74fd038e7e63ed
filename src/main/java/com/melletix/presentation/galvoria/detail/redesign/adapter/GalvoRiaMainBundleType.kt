/*
 * Enumerates item kinds, such as card, button and transaction, that tell list entries apart.
 */
package com.melletix.presentation.galvoria.detail.redesign.adapter

enum class GalvoRiaMainBundleType {
    GALVORIA,
    BUTTON,
    GOOGLE_PAY,
    FLOATING_BUTTON,
    TRANSACTION_HEADER,
    TRANSACTION
}
