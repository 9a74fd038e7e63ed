package app.contacts8

import app.typed.Typed

class SpacerItem() : Typed {

    override fun getType(): Int {
        // No adapter case matches this type, so it gets the header holder.
        return 1308221268
    }
}
