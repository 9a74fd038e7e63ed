package groups

import app.typed.Typed

/**
 * As a data class, two items with the same group count are equal.
 */
data class ArchivedGroupsButtonListItemType(val numberOfGroups: Int) : Typed {
    override val type: Int
        get() = TYPE

    companion object {
        // View type id of this list item
        const val TYPE = 10031639
    }
}
