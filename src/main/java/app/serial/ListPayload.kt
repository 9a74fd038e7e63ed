package app.serial

import org.json.JSONArray
import org.json.JSONObject

/**
 * A list of texts kept as one string; spanned says whether any of them is styled.
 */
data class ListPayload(val value: List<CharSequence>, val spanned: Boolean) {

    fun serialize(): String {
        val items = JSONArray()
        value.forEach { items.put(encodeText(it, spanned)) }
        return JSONObject().put("spanned", spanned).put("value", items).toString()
    }

    companion object {
        fun deserialize(serialized: String): ListPayload {
            val json = JSONObject(serialized)
            val spanned = json.getBoolean("spanned")
            val items = json.getJSONArray("value")
            return ListPayload(List(items.length()) { decodeText(items.getString(it), spanned) }, spanned)
        }
    }
}
