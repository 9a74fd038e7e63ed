/*
 * Shows a list of phone-onboarding intro steps, one item per step. Each holder wraps a newly
 * inflated OnboardingIntroView, and binding passes the step to it.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.presentation.onboarding.phone.OnboardingPhoneStepIntro

class IntroAdapter(dataSet: List<OnboardingPhoneStepIntro>) : RecyclerView.Adapter<IntroViewHolder>() {
    private val steps = dataSet

    override fun onBindViewHolder(holder: IntroViewHolder, position: Int) {
        holder.bind(steps[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A new view is inflated only when RecyclerView asks for a new holder. Rebinding reuses
        // that view.
        val introView = OnboardingIntroView(inflater, parent)
        return IntroViewHolder(introView)
    }

    override fun getItemCount(): Int {
        return steps.size
    }
}
