package app.localization

/**
 * The plural quantity of a downloaded plurals entry (`<item quantity="one">` gives ONE).
 */
enum class EventSettingsValidator {
    ZERO,
    ONE,
    TWO,
    FEW,
    MANY,
    OTHER
}
