package stagelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.view.OnboardingStageCard
import com.lordabex.onboarding.ui.view.status.StatusActivity
import configuration.OnboardingConfig

/** The hub's list of stages: one row per stage with its name and state; a tap goes to the hub. */
class StagesAdapter(
    private val config: OnboardingConfig,
    private val activity: StatusActivity
) : RecyclerView.Adapter<StagesAdapter.StageViewHolder>() {

    class StageViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        /** The stage's card, which names it ("ID card", "Selfie", an other trusted document's name). */
        val card = OnboardingStageCard(textView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return StageViewHolder(view)
    }

    override fun onBindViewHolder(holder: StageViewHolder, position: Int) {
        val stage = config.onboardingStages[position]
        val state = when {
            stage.isCompleted -> "✓"
            stage.isLimitReached -> "✕"
            else -> ""
        }
        holder.card.bindTitle(holder.card.context, stage)
        holder.textView.text = "${holder.card.stageTitle?.text} $state".trim()
        holder.textView.alpha = if (config.isSequential() && !stage.isAvailable && !stage.isCompleted) 0.5f else 1f
        holder.textView.setOnClickListener { activity.onStageClicked(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = config.onboardingStages.size
}
