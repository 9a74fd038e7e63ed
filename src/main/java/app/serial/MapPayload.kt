package app.serial

import app.localization.EventSettingsValidator
import org.json.JSONObject

/**
 * The texts of a plurals entry, by quantity, kept as one string; spanned says whether any of them
 * is styled.
 */
data class MapPayload(val value: Map<EventSettingsValidator, CharSequence>, val spanned: Boolean) {

    fun serialize(): String {
        val items = JSONObject()
        value.forEach { (quantity, text) -> items.put(quantity.name, encodeText(text, spanned)) }
        return JSONObject().put("spanned", spanned).put("value", items).toString()
    }

    companion object {
        fun deserialize(serialized: String): MapPayload {
            val json = JSONObject(serialized)
            val spanned = json.getBoolean("spanned")
            val items = json.getJSONObject("value")
            val value = items.keys().asSequence().associate { key ->
                EventSettingsValidator.valueOf(key) to decodeText(items.getString(key), spanned)
            }
            return MapPayload(value, spanned)
        }
    }
}
