/*
 * Chooses which fragment the GalvoRia bottom-navigation tab opens, from the master card state and,
 * for the unavailable state only, whether the user is verified. The tab's item and title ids stay
 * fixed.
 */
package app.syvizo

import bottomnav.BottomNavigationState
import bottomnav.BottomNavigationTabs
import com.melletix.R
import com.melletix.presentation.galvoria.MasterCardState
import com.melletix.presentation.galvoria.block.GalvoRiaDebtBlockFragment
import com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsFragment
import com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialFragment
import com.melletix.presentation.galvoria.status.GalvoRiaStatusFragment

fun BottomNavigationTabs.resolveDestination(
    bottomState: BottomNavigationState
): BottomNavigationTabs.Tab {
    // For example, UNAVAILABLE with isVerified false gives the tutorial, while READY_TO_ORDER
    // gives the tutorial whatever isVerified is.
    val destination =
        if (bottomState.state == MasterCardState.UNAVAILABLE &&
            bottomState.isVerified
        ) {
            GalvoRiaStatusFragment::class.java
        } else if (bottomState.state == MasterCardState.UNAVAILABLE &&
            !bottomState.isVerified
        ) {
            GalvoRiaTutorialFragment::class.java
        } else if (bottomState.state == MasterCardState.UNDEFINED) {
            GalvoRiaStatusFragment::class.java
        } else if (bottomState.state == MasterCardState.READY_TO_CREATE
            || bottomState.state == MasterCardState.READY_TO_ORDER
        ) {
            GalvoRiaTutorialFragment::class.java
        } else if (bottomState.state == MasterCardState.CREATION_LIMIT_EXCEEDED) {
            GalvoRiaStatusFragment::class.java
        } else if (bottomState.state == MasterCardState.AVAILABLE) {
            NewGalvoRiaSettingsFragment::class.java
        } else if (bottomState.state == MasterCardState.BLOCKED_BY_DEBT) {
            GalvoRiaDebtBlockFragment::class.java
        } else {
            // Any state not matched above falls back to the status fragment, the same screen as
            // UNDEFINED and CREATION_LIMIT_EXCEEDED.
            GalvoRiaStatusFragment::class.java
        }

    // The receiver's own contents are never read. Only the chosen fragment class varies between
    // the returned tabs.
    return BottomNavigationTabs.Tab(
        itemId = R.id.galvoria,
        textId = R.string.galvoria_name,
        fragment = destination
    )
}
