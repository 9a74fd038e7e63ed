package app.contacts8

import app.typed.Typed

/**
 * Carries no data, and its constant type keeps it apart from AddItem rows.
 */
class BankTransferItem :
    Typed {
    // Fixed view type used by the list adapter
    override val type: Int
        get() = 1586360717

    companion object
}
