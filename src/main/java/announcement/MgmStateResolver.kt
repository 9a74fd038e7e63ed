/*
 * Decides from a gamification response and the user profile whether the announcement is shown or
 * hidden, using days left in the referral window, the claim window and step completion.
 */
package announcement

import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.profile.Profile
import java.util.Calendar
import java.util.concurrent.TimeUnit

object MgmStateResolver {

    private const val MGM_GAMIFICATION_TYPE = "MGM_GAMIFICATION"

    /**
     * Creation time is in seconds, hence times 1000; toDays truncates toward zero, so 36 hours
     * left gives 1, 12 hours gives 0, and a passed expiry gives a negative count.
     */
    private fun daysUntilExpiry(gamification: GamificationResponse, profile: Profile): Long {
        val expiryCal = Calendar.getInstance().apply {
            timeInMillis = profile.createdAt * 1000
            add(Calendar.DAY_OF_MONTH, gamification.referralExpirationDays)
        }
        return TimeUnit.MILLISECONDS.toDays(
            expiryCal.timeInMillis - Calendar.getInstance().timeInMillis
        )
    }

    fun resolve(
            gamification: GamificationResponse,
            profile: Profile,
    ): MgmState {

        val daysLeft = daysUntilExpiry(gamification, profile)


        val daysLeftToClaim = gamification.getDaysLeftToClaim()
        val hoursSinceCompletion = gamification.getHoursSinceCompletion()

        val steps = gamification.steps
        // A step counts as completed unless it is explicitly marked as not completed
        val allStepsCompleted =  steps != null && steps.all { it.isCompleted ?: true }

        // Expired only when both windows are under one day, e.g. daysLeft 0 and daysLeftToClaim 3
        // gives 3, so not expired.
        val isExpired = maxOf(daysLeft, daysLeftToClaim) < 1
        val rewardNotClaimable = gamification.rewardGrantedDate == null
        val isMGMType = gamification.type == MGM_GAMIFICATION_TYPE


        // Branch order matters: the empty element is always hidden; otherwise the card stays
        // visible unless every step is done, nothing is claimable and completion is at least 24
        // hours old.
        return when {
            gamification == GamificationResponse.EMPTY_GAMIFICATION_ELEM ->
                MgmState.HiddenState

            isExpired && rewardNotClaimable && isMGMType ->
                MgmState.HiddenState

            !(allStepsCompleted &&
                    !gamification.isClaimable() && hoursSinceCompletion >= 24) ->
                MgmState.ShowMgm(gamification, daysLeft)

            else -> MgmState.HiddenState
        }
    }
}
