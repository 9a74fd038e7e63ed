/*
 * Routes a request to add a card to one of three screens: camera access, card scanning, or manual
 * entry. navigateToAddCard checks the camera permission first and scanner availability second.
 * Only when permission is granted and scanning is unavailable does it fall through to
 * navigateToManualCard. Every path opens its screen through the injected AppNavigator and passes
 * the same flow along.
 */
package app.cards3

import android.app.Activity
import androidx.fragment.app.Fragment
import app.cards.scan.BlinkCardHelper
import app.navigation.AppNavigator
import app.permission.CameraPermission
import com.melletix.presentation.money.credit_card.AddCardFlow

class AddCardNavigator(
    private val navigator: AppNavigator
) {
    companion object {
        fun create(): AddCardNavigator =
            AddCardNavigator(
                navigator = AppNavigator.getInstance()
            )
    }

    fun navigateToAddCard(
        fragment: Fragment,
        onNavigateToReadCard: () -> Unit = {},
        onNavigateToAddCardManual: () -> Unit = {},
        flow: AddCardFlow,
        isCustomReadCard: Boolean = false
    ) {
        // With no attached activity nothing happens, and neither callback runs.
        fragment.activity?.let { activity ->
            val isBlinkAvailable = BlinkCardHelper.isAvailable(activity)
            // Permission is checked before availability. Without it the access screen opens and no
            // callback fires, even when scanning is available.
            if (!CameraPermission.isGranted(activity)) {
                navigator.openCardCameraAccess(
                    context = activity,
                    flow = flow
                )
            } else if (isBlinkAvailable) {
                // The caller's callback runs before the scanner screen launches. isCustomReadCard
                // only has an effect on this path.
                onNavigateToReadCard()
                navigator.openCustomReadCard(
                    context = activity,
                    flow = flow,
                    isCustomReadCard = isCustomReadCard
                )
            }
            else {
                navigateToManualCard(
                    activity = activity,
                    onNavigateToAddCardManual = onNavigateToAddCardManual,
                    flow = flow
                )
            }
        }
    }

    private fun navigateToManualCard(
        activity: Activity,
        onNavigateToAddCardManual: () -> Unit,
        flow: AddCardFlow
    ) {
        onNavigateToAddCardManual()
        // No card is passed for editing here.
        navigator.openAddCard(
            context = activity,
            cardToEdit = null,
            flow = flow
        )
    }
}
