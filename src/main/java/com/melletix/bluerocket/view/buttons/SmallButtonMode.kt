/*
 * Four SmallButton styles, picked from the mode attribute by declaration order.
 */
package com.melletix.bluerocket.view.buttons

enum class SmallButtonMode {
    PRIMARY, SECONDARY, TERTIARY, DESTRUCTIVE
}
