/*
 * Header list item with no data; its type is the HEADER_MEMBERS_OUTSIDE_VERSE ordinal.
 */
package app.groups4

import app.typed.Typed
import com.melletix.presentation.home.tab.groups.GroupMemberViewType

class OutsideVerseMembersHeader : Typed {
    override val type: Int
        get() = GroupMemberViewType.HEADER_MEMBERS_OUTSIDE_VERSE.ordinal
}
