/*
 * Header row carrying literal title text rather than a resource id, compared by value.
 */
package app.paymentitems

import app.typed.Typed

class CustomHeaderItemType(val title: String) : Typed {
    override val type: Int
        get() {
        return 1586329790
    }

    override fun toString(): String {
        return "CustomHeaderItemType(title=" + this.title + ")"
    }

    /**
     * Uses the title's String hash, which matches equals comparing only the title, so headers with
     * the same text are equal and hash alike.
     */
    override fun hashCode(): Int {
        return this.title.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CustomHeaderItemType) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        return true
    }
}
