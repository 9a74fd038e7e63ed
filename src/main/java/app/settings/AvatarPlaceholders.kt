/*
 * Holds a fixed list of three colored avatar placeholder drawable ids, reachable through the
 * interface's companion without creating an instance.
 */
package app.settings

import com.melletix.R

interface AvatarPlaceholders {
    companion object AvatarPlaceholderList {
        private val avatarPlaceholders = arrayListOf(
            R.drawable.ic_avatar_placeholder_colored_1,
            R.drawable.ic_avatar_placeholder_colored_2,
            R.drawable.ic_avatar_placeholder_colored_3
        )

        fun getAvatarPlaceholders(): ArrayList<Int> {
            return avatarPlaceholders
        }
    }
}
