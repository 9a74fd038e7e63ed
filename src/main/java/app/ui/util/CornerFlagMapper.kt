/*
 * Maps attribute 1 to 4, 2 to 8, and any other value to 0.
 */
package app.ui.util

object CornerFlagMapper {

    fun mapCornerFlag(attribute: Int): Int = when (attribute) {
        1 -> 4
        2 -> 8
        else -> 0
    }
}
