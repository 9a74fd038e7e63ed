/*
 * Chooses the side, left or right, where attachToSide places an icon or text.
 */
package com.melletix.bluerocket.view.navbar

enum class NavBarIconSide {
    LEFT,
    RIGHT
}
