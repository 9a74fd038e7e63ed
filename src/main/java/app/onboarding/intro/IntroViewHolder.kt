/*
 * Holder that registers the IntroStepView's root with RecyclerView and forwards each bind to that
 * view.
 */
package app.onboarding.intro

import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.home.tab.groups.onboarding.GroupsOnboardingStepIntro

class IntroViewHolder(private val introView: IntroStepView) :
    RecyclerView.ViewHolder(introView.root) {

    fun bind(step: GroupsOnboardingStepIntro) {
        introView.bind(step)
    }
}
