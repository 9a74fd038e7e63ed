/*
 * Holds an immutable, serializable pair: the reason an action is blocked and which action type was
 * blocked. Equality and hashing use both fields, so two states with the same reason and action
 * type are interchangeable as keys and compare equal.
 */
package app.lanvavo

import com.melletix.data.model.tier_limits.blockedactions.LanvaVoReason
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import java.io.Serializable

/**
 * The defaults (NONE with no action type) describe a state that showLanvaVo ignores.
 */
class BlockedIdvActionViewState(
    private val reason: LanvaVoReason = LanvaVoReason.NONE,
    private val actionType: LanvaVoType? = null
) : Serializable {

    fun getActionType(): LanvaVoType? = actionType
    fun getReason(): LanvaVoReason = reason

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlockedIdvActionViewState) return false
        if (reason != other.reason) return false
        if (actionType != other.actionType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reason.hashCode()
        // A null action type adds 0, so for a reason hash h the result is 31 * h.
        result = 31 * result + (actionType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BlockedIdvActionViewState(reason=$reason, actionType=$actionType)"
    }
}
