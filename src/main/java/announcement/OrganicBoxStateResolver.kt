/*
 * Decides whether a profile sees the organic box and at which step. It shows the box only within
 * seven days of the account's creation time and while the step index names an OrganicBoxStep.
 */
package announcement

import com.melletix.data.model.profile.Profile
import com.melletix.presentation.home.tab.transactions.OrganicBoxStep
import java.util.Calendar
import java.util.concurrent.TimeUnit

object OrganicBoxStateResolver {
    private fun isEligibleForOrganicBox(profile: Profile?, currentOrganicStep: Int): Boolean {
        return profile?.let { currentProfile ->
            val calendarCreatedAtDate = Calendar.getInstance()

            // createdAt is in seconds, the calendar expects milliseconds
            calendarCreatedAtDate.timeInMillis = currentProfile.createdAt * 1000

            val calendarNow = Calendar.getInstance()

            // toDays truncates, so a gap of 6 days 23 hours gives 6 and still passes. abs lets a
            // createdAt in the future count by its distance as well. The step check keeps
            // getState's values() index below size.
            val differenceDays =
                TimeUnit.MILLISECONDS.toDays(kotlin.math.abs(calendarCreatedAtDate.timeInMillis - calendarNow.timeInMillis))

            differenceDays < 7 && currentOrganicStep < OrganicBoxStep.values().size
        } ?: false
    }

    fun getState(profile: Profile, currentOrganicStep: Int): OrganicBoxState {
        return if (isEligibleForOrganicBox(profile, currentOrganicStep)) {
            OrganicBoxState.Show(
                OrganicBoxStep.values()[currentOrganicStep]
            )
        } else {
            OrganicBoxState.HiddenOrganicBoxState
        }
    }
}
