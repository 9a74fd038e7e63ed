/*
 * Header list item with no data, typed by the HEADER_REMIND ordinal.
 */
package app.groups4

import app.typed.Typed
import com.melletix.presentation.home.tab.groups.GroupMemberViewType

class RemindMembersHeader : Typed {
    override val type: Int
        get() = GroupMemberViewType.HEADER_REMIND.ordinal
}
