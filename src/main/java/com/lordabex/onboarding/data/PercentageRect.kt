package com.lordabex.onboarding.data

/** A rectangle given as fractions (0..1) of an image's width and height: left, top, width, height. */
data class PercentageRect(val x: Float, val y: Float, val width: Float, val height: Float)
