/*
 * Parses the details of an Adyen action result, read as JSON text, into a HashMap using Gson.
 */
package app.cards2

import com.adyen.checkout.components.ActionComponentData
import java.util.HashMap
import com.google.gson.Gson

fun ActionComponentData.detailsToMap(): HashMap<String, String> {
    return Gson().fromJson(
        this.details?.toString(),
        HashMap::class.java
    ) as HashMap<String, String>
}
