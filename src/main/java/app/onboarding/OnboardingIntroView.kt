/*
 * Inflates one intro-step layout, keeps its image and description views, and fills them from a
 * step's resource ids.
 */
package app.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.onboarding.phone.OnboardingPhoneStepIntro

class OnboardingIntroView(layoutInflater: LayoutInflater, container: ViewGroup?) {
    /**
     * attachToRoot is false, so the caller attaches the view. container may be null.
     */
    val root: View = layoutInflater.inflate(R.layout.view_onboarding_intro_step, container, false)
    private val imageView: ImageView = root.findViewById(R.id.image)
    private val descriptionView: TextView = root.findViewById(R.id.description)

    fun bind(step: OnboardingPhoneStepIntro) {
        imageView.setImageResource(step.imgRes)
        // textRes is turned into a string through the root view's context.
        descriptionView.text = root.context.getString(step.textRes)
    }
}
