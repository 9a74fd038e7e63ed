package app.navigation

import androidx.fragment.app.Fragment
import com.melletix.navigation.Direction

/**
 * id is private but still counts in equals, hashCode, toString and copy.
 */
data class NavigationItem(
    private val id: Int,
    val fragment: Fragment,
    val direction: Direction,
)
