/*
 * Orders member rows by name using compareValues; it sorts the Verse members.
 */
package app.groupedit

import groups.ContactBalanceListItem

class MemberNameComparator : Comparator<ContactBalanceListItem> {
    override fun compare(o1: ContactBalanceListItem, o2: ContactBalanceListItem): Int {
        return compareValues(o1.name, o2.name)
    }
}
