/*
 * Modes that select the PIN screen's texts; parsing is case-insensitive and defaults to
 * CREATE_PIN.
 */
package com.melletix.presentation.galvoria.pin

enum class GalvoRiaPinMode {
    CREATE_PIN, CHANGE_PIN, CREATE_FROM_PLASTIC_ORDER;

    companion object {

        fun fromName(name: String?): GalvoRiaPinMode {
            return GalvoRiaPinMode.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: CREATE_PIN
        }
    }
}
