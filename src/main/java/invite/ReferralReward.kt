/*
 * A typed reward row whose type is the REWARD ordinal of ReferralAdapterViewType, carrying
 * completion state and amount text.
 */
package invite

import app.typed.Typed
import com.melletix.presentation.invite.adapter.ReferralAdapterViewType

data class ReferralReward(val isCompleted: Boolean, val amount: String) : Typed {
    override val type: Int get() = ReferralAdapterViewType.REWARD.ordinal
}
