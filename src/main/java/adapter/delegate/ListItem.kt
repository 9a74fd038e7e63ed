package adapter.delegate

import java.io.Serializable

/**
 * listId says whether two items are the same entry; getChangePayload's default null means a
 * full rebind.
 */
interface ListItem : Serializable {

    val listId: String
    fun getChangePayload(oldItem: Any): Any? = null
}
