/*
 * Models whether the announcement is shown: ShowMgm carries a gamification response and the days
 * left, while HiddenState keeps the empty response and zero.
 */
package announcement

import com.melletix.data.model.gamification.GamificationResponse

sealed class MgmState(
        open val response: GamificationResponse = GamificationResponse.EMPTY_GAMIFICATION_ELEM,
        open val daysLeft: Long = 0L,
) {
    data class ShowMgm(
            override val response: GamificationResponse,
            override val daysLeft: Long,
    ) : MgmState()

    object HiddenState : MgmState()
}
