/*
 * Shows a fixed list of onboarding intro steps in a RecyclerView. Each holder wraps a newly
 * inflated IntroStepView, and binding forwards the step at that position. The item count is the
 * list size, and every item uses the same single view type.
 */
package app.onboarding.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.home.tab.groups.onboarding.GroupsOnboardingStepIntro

class IntroAdapter(dataSet: List<GroupsOnboardingStepIntro>) :
    RecyclerView.Adapter<IntroViewHolder>() {

    private val steps: List<GroupsOnboardingStepIntro> = dataSet

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
        val introView = IntroStepView(LayoutInflater.from(parent.context), parent)
        return IntroViewHolder(introView)
    }

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        // Position comes from RecyclerView and is always below getItemCount, so the list index
        // stays in range.
        holder.bind(steps[position])
    }

    override fun getItemCount() = steps.size

}
