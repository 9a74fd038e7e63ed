/*
 * Holds an OnboardingIntroView, uses its root as the item view and passes binding on to it.
 */
package app.onboarding

import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.onboarding.phone.OnboardingPhoneStepIntro

class IntroViewHolder(private val introView: OnboardingIntroView) : RecyclerView.ViewHolder(introView.root) {
    fun bind(step: OnboardingPhoneStepIntro) {
        introView.bind(step)
    }
}
