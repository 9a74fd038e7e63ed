/*
 * Holds a referral response together with past referrals as typed list items.
 */
package invite

import app.typed.Typed
import com.melletix.data.model.invite.ReferralResponse

data class ReferralBundle(
    val response: ReferralResponse,
    val pastReferrals: List<Typed>
)
