/*
 * A data-free list item that reports view type 1308221268.
 */
package app.contacts8

import app.typed.Typed

class SpacerItem() : Typed {

    override val type: Int
        get() {
        return 1308221268
    }
}
