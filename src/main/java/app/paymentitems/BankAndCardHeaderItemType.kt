/*
 * Header row holding title and subtitle resource ids, with value equality over both fields.
 */
package app.paymentitems

import app.typed.Typed

class BankAndCardHeaderItemType(val title: Int, val subTitle: Int) : Typed {
    override val type: Int
        get() {
        return 172722318
    }

    override fun toString(): String {
        return "BankAndCardHeaderInfoItemType(title=" + this.title + ", subTitle=" + this.subTitle + ")"
    }

    /**
     * Combines the two fields as title*31+subTitle, e.g. title 2 and subTitle 5 give 67; these are
     * the fields equals compares, so equal headers hash alike.
     */
    override fun hashCode(): Int {
        return this.title * 31 + subTitle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BankAndCardHeaderItemType) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        if (this.subTitle != other.subTitle) {
            return false
        }
        return true
    }
}
