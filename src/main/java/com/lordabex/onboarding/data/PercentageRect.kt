package com.lordabex.onboarding.data

/**
 * A rectangle given as fractions of the screen: x and y of its top-left corner, its width and
 * height (0.1 on a 1000 px wide screen is 100 px).
 */
data class PercentageRect(val x: Float, val y: Float, val width: Float, val height: Float)
