/*
 * Gson deserializer that builds an ErrorResponse field by field and tolerates absent or null
 * fields. Missing error or message fields become null, code becomes -1, and networkError becomes
 * false.
 */
package app.network.adapter

import com.google.gson.JsonParseException
import com.melletix.data.model.generic.ErrorResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ErrorResponseDeserializer : JsonDeserializer<ErrorResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ErrorResponse {
        if (json != null) {
            val jsonObject = json.asJsonObject
            val errorResponse = ErrorResponse(
                error = jsonObject.get("error")?.takeUnless { it.isJsonNull }?.asString,
                message = jsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString,
                code = jsonObject.get("code")?.takeUnless { it.isJsonNull }?.asInt ?: -1,
                networkError = jsonObject.get("networkError")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
            )
            // Only primitive "extra" entries are copied, as strings. With {"limit":5,"d":{}},
            // extra gets "limit" to "5" and "d" is skipped.
            if (jsonObject.has("extra") && !jsonObject.get("extra").isJsonNull) {
                jsonObject.get("extra").asJsonObject
                    .entrySet()
                    .filter {
                        it.value.isJsonPrimitive
                    }
                    .forEach {
                        errorResponse.extra[it.key] = it.value.asString
                    }
            }
            return errorResponse
        } else {
            // A null element is rejected instead of producing an empty response.
            throw JsonParseException("Problem deserializing errorResponse json")
        }
    }
}
