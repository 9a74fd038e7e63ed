package adapter.delegate

import java.io.Serializable

/**
 * getItemId says whether two items are the same entry; getChangePayload's default null means a
 * full rebind.
 */
interface ListItem : Serializable {

    fun getItemId(): String
    fun getChangePayload(oldItem: Any): Any? = null
}
