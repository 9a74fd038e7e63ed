/*
 * Picks which background drawable a CanvasButton uses: grey or white.
 */
package app.onboarding.view

enum class ButtonColor {
    GREY,
    WHITE
}
