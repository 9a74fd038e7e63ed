/*
 * Supplies StepViewHolder rows for a list of steps. Each row also gets the values every row
 * shares: the screen type, the referrer exclusion flag, the minimum user count and the formatted
 * reward threshold.
 */
package referral

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReferralStepBinding
import app.ui.util.getLayoutInflater
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import com.melletix.utils.ListSyncAdapter

class ReferralStepAdapter(private val steps: List<Step>,
                          private val type: ReferralStepAdapterType,
                          private val referrerExcluded : Boolean = false,
                          private val minUsersToTransact: Int = 1,
                          private val rewardThreshold :String = "") : ListSyncAdapter<Step>(steps) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StepViewHolder(ReferralStepBinding.inflate(parent.getLayoutInflater(),parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = items[position]
        // This is the item count, not the last index; the holder compares it with position + 1 to
        // leave out the final separator.
        val lastItem = items.count()
        // This is recomputed on each bind as the first step, in the adapter's order, whose
        // isCompleted is false. If there is none, UNKNOWN is passed, so no row counts as next
        // unless its own id is UNKNOWN.
        val nextStep = items.firstOrNull { it.isCompleted == false }

        (holder as StepViewHolder).bind(currentItem,
                                        position,
                                        lastItem,
                                        nextStep?.stepId ?: ReferralStepType.UNKNOWN,
                                        type,
                                        referrerExcluded,
                                        minUsersToTransact,
                                        rewardThreshold)
    }

}
