package app.paymentitems

import app.typed.Typed

/**
 * Same shape as FlagItemType, but it reports its own type value.
 */
class SecondFlagItemType @JvmOverloads constructor(val isDefault: Boolean = false) : Typed {
    public override fun getType(): Int {
        return 15040701
    }
}
