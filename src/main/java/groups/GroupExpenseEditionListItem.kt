package groups

import com.melletix.data.model.groups.GroupExpenseEdition
import app.typed.Typed

/**
 * Not a data class, so equality is by identity.
 */
class GroupExpenseEditionListItem(
    val edition: GroupExpenseEdition,
    val currency: String
) : Typed {
    override val type: Int
        get() = TYPE

    companion object {
        // View type id of this list item
        const val TYPE = 1220303
    }
}
