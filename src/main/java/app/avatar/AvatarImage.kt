/*
 * Serializable avatar image: a required icon plus optional color and background, both defaulting
 * to null.
 */
package app.avatar

import java.io.Serializable

data class AvatarImage(
    val icon: Int,
    val color: Int? = null,
    val background: Int? = null,
) : Serializable
