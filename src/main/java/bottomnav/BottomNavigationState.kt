/*
 * Inputs for BottomNavigationAdapterConfigurator's tab visibility; by default every flag is false
 * and the card state is UNAVAILABLE.
 */
package bottomnav

import com.melletix.presentation.galvoria.MasterCardState

data class BottomNavigationState(
    val hasMultiwallets: Boolean = false,
    val hasGalvoRia: Boolean = false,
    val state: MasterCardState = MasterCardState.UNAVAILABLE,
    val hasNewEventsList: Boolean = false,
    val isVerified: Boolean = false
)
