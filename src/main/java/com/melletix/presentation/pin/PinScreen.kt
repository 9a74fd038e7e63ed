/*
 * Enumerates PIN screens; only VERSE_CODE is defined.
 */
package com.melletix.presentation.pin

enum class PinScreen {
    VERSE_CODE
}
