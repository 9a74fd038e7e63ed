/*
 * A typed referral row whose type is the viewType given at construction. Its referral,
 * elapsed-time text and reward are optional and default to null, empty and zero.
 */
package invite

import app.typed.Typed
import com.melletix.data.model.invite.Referral

data class ReferralContact(val viewType: Int, val referral: Referral? = null, val elapsedTime: String = "", val reward: Long = 0) : Typed {
    override val type: Int get() = viewType
}
