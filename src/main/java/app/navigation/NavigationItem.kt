package app.navigation

import androidx.fragment.app.Fragment
import com.melletix.navigation.Direction

/**
 * progressPosition is private but still counts in equals, hashCode, toString and copy.
 */
data class NavigationItem(
    private val progressPosition: Int,
    val fragment: Fragment,
    val direction: Direction,
)
