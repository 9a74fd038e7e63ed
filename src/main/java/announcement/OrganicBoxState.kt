/*
 * The box is either hidden or shown at a step; the hidden state keeps the DEPOSIT default.
 */
package announcement

import com.melletix.presentation.home.tab.transactions.OrganicBoxStep

sealed class OrganicBoxState(open val step: OrganicBoxStep = OrganicBoxStep.DEPOSIT) {
    object HiddenOrganicBoxState : OrganicBoxState()

    data class Show(override val step: OrganicBoxStep) : OrganicBoxState()
}
