package com.melletix.navigation

/**
 * Which way a fragment transition runs; app.extensions maps each to its enter and exit animation.
 */
enum class Direction {
    FORWARD,
    BACKWARD,
    NONE,
}
