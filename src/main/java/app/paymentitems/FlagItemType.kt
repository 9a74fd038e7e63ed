/*
 * Flag row with a default marker; @JvmOverloads also generates a no-argument constructor for Java
 * callers.
 */
package app.paymentitems

import app.typed.Typed

class FlagItemType @JvmOverloads constructor(val isDefault: Boolean = false) : Typed {
    override val type: Int
        get() {
        return 15030701
    }
}
