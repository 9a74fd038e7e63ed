/*
 * Share context, link, referral code and reward text, serializable so the share sheet can store
 * them in its arguments.
 */
package invite.sheet

import com.melletix.presentation.invite.invite_friends.ShareContext
import java.io.Serializable

data class InviteShareIntentData(
    val context: ShareContext,
    val url: String,
    val referralCode: String,
    val rewardAmount: String
) : Serializable
