package app.json

import com.braze.models.IPutIntoJson as x1_2

object JsonUtils {
    /**
     * Serializes the result of forJsonPut(), not the object itself.
     */
    fun toJsonString(json: x1_2): String {
        return json.forJsonPut().toString()
    }
}
