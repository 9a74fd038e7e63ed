package groups

import android.text.SpannableString
import com.melletix.data.model.groups.Group
import app.typed.Typed

data class GroupListItemType(val group: Group) : Typed {
    override val type: Int
        get() = TYPE
    /**
     * These mutable fields take no part in equals or hashCode.
     */
    var selected: Boolean = false
    var expanded: Boolean = false

    var subtitle: SpannableString? = null

    // Two items are equal when they show the same group
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other == null || javaClass != other.javaClass)
            return false

        other as GroupListItemType
        return this.group.id == other.group.id
    }

    /**
     * Hashes only group.id to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return group.id.hashCode()
    }

    companion object {
        // View type id of this list item
        const val TYPE = 1724718
    }
}
