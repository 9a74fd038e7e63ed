/*
 * Serializable avatar text: literal text or a text resource, background and optional badge, with a
 * shared all-default instance.
 */
package app.avatar

import java.io.Serializable

data class AvatarTextModel(
    val text: String? = null,
    val textRes: Int = -2,
    val backgroundRes: Int = -2,
    val badge: Int? = null
) : Serializable {
    companion object {
        val default = AvatarTextModel()
    }
}
