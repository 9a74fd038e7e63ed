/*
 * Holds the display values for one member row; amount arrives already as text.
 */
package groups

import app.typed.Typed

open class MemberListItem(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val amount: String,
    val hasVerse: Boolean,
    val isKicked: Boolean,
    val isDeleted: Boolean,
    val isPayer: Boolean,
    val badge: String?
) : Typed {
    /**
     * The same fixed view type id applies to every member row.
     */
    override val type: Int
        get() = TYPE

    companion object {
        // View type id of this list item
        const val TYPE = 1757788
    }
}
