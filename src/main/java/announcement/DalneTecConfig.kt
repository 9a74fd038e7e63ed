/*
 * Pairs a user's DalneTec feature flag with a status that defaults to New.
 */
package announcement

import amount.presentation.DalneTecStatus

data class DalneTecConfig(
    val hasUserDalneTecFeatureFlag: Boolean,
    val state: DalneTecStatus = DalneTecStatus.New
)
