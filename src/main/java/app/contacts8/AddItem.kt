package app.contacts8

import app.typed.Typed

/**
 * Carries no data, so every instance reports the same view type.
 */
class AddItem :
    Typed {
    // Fixed view type used by the list adapter
    override val type: Int
        get() = 100814619

    companion object
}
