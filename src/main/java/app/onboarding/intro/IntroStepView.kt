/*
 * Inflates the intro step layout without attaching it and looks up its image, title and
 * description views once, so bind can refill them for each step. bind gives the root match-parent
 * RelativeLayout params, sets the step's drawable and resolves its title and description string
 * resource ids through the root's context.
 */
package app.onboarding.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melletix.R
import com.melletix.presentation.home.tab.groups.onboarding.GroupsOnboardingStepIntro

class IntroStepView(layoutInflater: LayoutInflater, container: ViewGroup?) {
    /**
     * Not attached to the container here; RecyclerView attaches the root itself when it shows the
     * holder.
     */
    val root: View = layoutInflater.inflate(R.layout.view_groups_onboarding_intro_step, container, false)

    private val imageView: ImageView = root.findViewById(R.id.image)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val descriptionView: TextView = root.findViewById(R.id.description)

    fun bind(step: GroupsOnboardingStepIntro) {
        // New params are set on every bind, overwriting whatever the parent assigned, so the step
        // fills its page.
        root.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        imageView.setImageResource(step.imgRes)
        titleView.text = root.context.getString(step.textTitleRes)
        descriptionView.text = root.context.getString(step.textDescriptionRes)
    }

}
