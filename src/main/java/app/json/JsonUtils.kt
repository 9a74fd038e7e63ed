/*
 * Turns an IPutIntoJson model into JSON text by calling forJsonPut and then toString on its
 * result.
 */
package app.json

import com.braze.models.IPutIntoJson

object JsonUtils {
    fun toJsonString(json: IPutIntoJson<*>): String {
        return json.forJsonPut().toString()
    }
}
