package app.paymentitems

import app.typed.Typed

class FlagItemType @JvmOverloads constructor(val isDefault: Boolean = false) : Typed {
    public override fun getType(): Int {
        return 15030701
    }
}
