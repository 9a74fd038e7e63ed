/*
 * Flag row with a default marker, whose constant type differs from FlagItemType's.
 */
package app.paymentitems

import app.typed.Typed

class SecondFlagItemType @JvmOverloads constructor(val isDefault: Boolean = false) : Typed {
    override val type: Int
        get() {
        return 15040701
    }
}
