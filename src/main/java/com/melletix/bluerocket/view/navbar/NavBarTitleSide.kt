/*
 * Two places a navigation bar title can sit: left, or centred.
 */
package com.melletix.bluerocket.view.navbar

enum class NavBarTitleSide {
    LEFT,
    CENTER
}
