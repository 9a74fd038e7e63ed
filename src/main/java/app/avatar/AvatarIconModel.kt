/*
 * Serializable bundle of icon, tint and background resource ids, each defaulting to -2, with a
 * shared all-default instance.
 */
package app.avatar

import java.io.Serializable

data class AvatarIconModel(
    val iconRes: Int = -2,
    val tintRes: Int = -2,
    val backgroundRes: Int = -2
) : Serializable{
    companion object {
        val default = AvatarIconModel()
    }
}
