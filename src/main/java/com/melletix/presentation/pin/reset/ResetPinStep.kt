/*
 * Gives each reset step its progress-bar order; INITIAL and SMS share 1.
 */
package com.melletix.presentation.pin.reset

enum class ResetPinStep(val stepOrder: Int) {
    INITIAL(1),
    SMS(1),
    ENTER_PIN(2),
    FINISH(4)
}
