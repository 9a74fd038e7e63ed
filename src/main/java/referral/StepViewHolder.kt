/*
 * Binds one referral step row: the screen type picks one of four title string sets, and the row's
 * state picks the icon, the colours and whether a description appears. A row is completed, the
 * next step (its stepId equals the nextStep passed in) or pending. The HELP type styles every row
 * like a completed one and always shows its description. bind runs the helpers in a fixed order,
 * then draws a separator under every row but the last, in the accent colour when the step is
 * completed.
 */
package referral

import androidx.recyclerview.widget.RecyclerView
import app.binding.ReferralStepBinding
import app.extensions.hide
import app.extensions.show
import com.melletix.R
import com.melletix.data.model.gamification.ReferralStepType
import com.melletix.data.model.gamification.Step
import com.melletix.presentation.home.tab.transactions.bottomsheet.ReferralStepAdapterType
import com.melletix.utils.ViewUtils

class StepViewHolder(private val binding: ReferralStepBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * nextStep is a step type rather than an index, so a row counts as next whenever its stepId
     * equals it; size is the item count from the adapter.
     */
    fun bind(
            step: Step,
            position: Int,
            size: Int,
            nextStep: ReferralStepType,
            type: ReferralStepAdapterType,
            isReferrerExcluded: Boolean,
            minUsersToTransact: Int,
            rewardThreshold: String
    ) {

        // The title is assigned only when stepId is non-null.
        step.stepId?.let { bindTitle(it, type, minUsersToTransact, rewardThreshold) }
        bindIcon(step)
        bindIconColors(step, nextStep, type)
        bindTitleColor(step, nextStep, type)
        bindDescription(step, nextStep, type, isReferrerExcluded, rewardThreshold)

        //Separator for every item but the last
        if (position + 1 != size) {
            // For example, with size 4, positions 0 to 2 show the separator and position 3 does
            // not.
            binding.separator.show()
            if (step.isCompleted == true) {
                // Only completed steps recolour the separator; for other steps no colour is set
                // here.
                binding.separator.setBackgroundColor(ViewUtils.getThemeColor(itemView.context,R.attr.colorAccent))
            }
        }
    }

    private fun bindTitle(stepType: ReferralStepType, type: ReferralStepAdapterType, minUsersToTransact: Int, rewardThreshold: String) {
        // The when is used as a value, so these four branches must cover every adapter type, each
        // mapped to its own set of title strings.
        binding.title.text = when (type) {
            ReferralStepAdapterType.HELP -> invitationStepTitle(stepType, minUsersToTransact, rewardThreshold)
            ReferralStepAdapterType.ONBOARDING -> onboardingStepTitle(stepType, minUsersToTransact, rewardThreshold)
            ReferralStepAdapterType.WELCOME -> welcomeStepTitle(stepType,minUsersToTransact,rewardThreshold)
            ReferralStepAdapterType.REFERRER -> infoScreenStepText(stepType, minUsersToTransact, rewardThreshold)

        }
    }

    private fun bindDescription(step: Step, nextStep: ReferralStepType, type: ReferralStepAdapterType, isReferrerExcluded: Boolean, rewardThreshold: String) {
        // HELP rows always describe their own step, read from the row's stepId. For the other
        // types, only the row matching nextStep gets a description, and every other row hides it.
        if (type == ReferralStepAdapterType.HELP) {
            binding.description.text = stepDescription(step.stepId!!, type, isReferrerExcluded, rewardThreshold)
            binding.description.show()
        }
        else {
            if (nextStep == step.stepId) {
                binding.description.text = stepDescription(nextStep, type, isReferrerExcluded, rewardThreshold)
                binding.description.show()
            } else {
                binding.description.hide()
            }
        }
    }

    private fun stepDescription(currentStepId: ReferralStepType, type: ReferralStepAdapterType, isReferrerExcluded: Boolean, rewardThreshold: String): String {
        // REFERRER and HELP use the invitation wording, while WELCOME and ONBOARDING fall through
        // to the reward wording.
        if (type == ReferralStepAdapterType.REFERRER || type == ReferralStepAdapterType.HELP ) {
            return invitationStepDescription(currentStepId, isReferrerExcluded, rewardThreshold)
        }
        else {
            return rewardStepDescription(currentStepId, isReferrerExcluded, rewardThreshold)
        }
    }


    private fun rewardStepDescription(currentStepId: ReferralStepType, isReferrerExcluded: Boolean, rewardThreshold: String) : String{
        // Ids other than the four known types yield an empty string.
        return when (currentStepId){
                ReferralStepType.CODE->
                    itemView.context.getString(R.string.mgm_reward_steps_code_description)
                ReferralStepType.KYC->
                    itemView.context.getString(R.string.mgm_reward_steps_identity_description)
                ReferralStepType.DEPOSIT->
                    itemView.context.getString(R.string.mgm_reward_steps_moneyin_description)
                ReferralStepType.TRANSFER ->{
                    // Only the string for an excluded referrer takes the threshold as a format
                    // argument; the other string is read without arguments.
                    if ( isReferrerExcluded == true ){
                        itemView.context.getString(R.string.mgm_reward_steps_multiple_transactions_description_no_referrer, rewardThreshold )
                    }else{
                        itemView.context.getString(R.string.mgm_reward_steps_multiple_transactions_description_referrer)
                    }
                }
                else -> ""
            }
    }

    /**
     * This mirrors rewardStepDescription branch for branch but reads the invitation strings, again
     * passing the threshold only when the referrer is excluded.
     */
    private fun invitationStepDescription(currentStepId: ReferralStepType, isReferrerExcluded: Boolean, rewardThreshold: String) : String{
        return when (currentStepId){
            ReferralStepType.CODE->
                itemView.context.getString(R.string.mgm_reward_invitation_steps_code_description)
            ReferralStepType.KYC->
                itemView.context.getString(R.string.mgm_reward_invitation_steps_identity_description)
            ReferralStepType.DEPOSIT->
                itemView.context.getString(R.string.mgm_reward_invitation_steps_moneyin_description)
            ReferralStepType.TRANSFER ->{
                if ( isReferrerExcluded == true ){
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_multiple_transactions_description_no_referrer, rewardThreshold )
                }else{
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_multiple_transactions_description_referrer)
                }
            }
            else -> ""
        }
    }

    private fun bindTitleColor(step: Step, nextStep: ReferralStepType, type: ReferralStepAdapterType) {
        // The next step and every HELP row get textColorPrimaryInverse; completed and pending rows
        // of the other types use colorPrimaryDark.
        if (nextStep == step.stepId || type == ReferralStepAdapterType.HELP)
            binding.title.setTextColor(ViewUtils.getThemeColor(itemView.context, android.R.attr.textColorPrimaryInverse))
        else
            binding.title.setTextColor(ViewUtils.getThemeColor(itemView.context, android.R.attr.colorPrimaryDark))
    }

    private fun bindIcon(step: Step) {
        // Completion is tested first, so a finished step shows the check icon whatever its type;
        // ids outside the four known types fall through to the fixed fallback value.
        binding.icon.setIcon(when {
            step.isCompleted == true -> R.drawable.ic_check_br
            step.stepId == ReferralStepType.CODE -> R.drawable.ic_promotion_br
            step.stepId == ReferralStepType.KYC -> R.drawable.ic_id_br
            step.stepId == ReferralStepType.DEPOSIT -> R.drawable.ic_amount_br
            step.stepId == ReferralStepType.TRANSFER -> R.drawable.ic_arrow_up_right_br
            else -> -2
        })
    }

    private fun bindIconColors(
            step: Step,
            nextStep: ReferralStepType,
            type: ReferralStepAdapterType
    ) {
        // HELP and completed rows share one palette, the next step swaps its tint and background,
        // and pending rows use the shadow colours. Because the first test wins, a HELP row never
        // gets the next-step colours.
        if (type == ReferralStepAdapterType.HELP || step.isCompleted == true){
            binding.icon.setIconTintRes(R.color.verse_main)
            binding.icon.setBackgroundRes(R.color.verse_light)
        }
        else if (nextStep == step.stepId) {
            binding.icon.setIconTintRes(R.color.verse_light)
            binding.icon.setBackgroundRes(R.color.verse_main)
        } else {
            binding.icon.setIconTintRes(R.color.shadow_medium)
            binding.icon.setBackgroundRes(R.color.shadow_surface)
        }
    }

    /**
     * Titles for the HELP type. For TRANSFER, a minUsersToTransact of 3 picks the plural string
     * formatted with the threshold and 3, while 1 or less, including 0, picks the singular string
     * with only the threshold.
     */
    private fun invitationStepTitle(stepId:ReferralStepType, minUsersToTransact: Int, rewardThreshold: String): String =
            when (stepId) {
                ReferralStepType.CODE ->
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_code_title)
                ReferralStepType.KYC ->
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_identity_title)
                ReferralStepType.DEPOSIT ->
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_moneyin_title, rewardThreshold)
                ReferralStepType.TRANSFER ->
                    if (minUsersToTransact > 1)
                        itemView.context.getString(R.string.mgm_reward_invitation_steps_multiple_transactions_title_plural, rewardThreshold, minUsersToTransact)
                    else
                        itemView.context.getString(R.string.mgm_reward_invitation_steps_multiple_transactions_title, rewardThreshold)
                else -> ""
            }


    /**
     * Titles for ONBOARDING. CODE reuses the invitation title and KYC the welcome button label,
     * while DEPOSIT and TRANSFER share the welcome strings and the same plural rule.
     */
    private fun onboardingStepTitle(stepId: ReferralStepType, minUsersToTransact: Int, rewardThreshold: String): String =
            when (stepId) {
                ReferralStepType.CODE ->
                    itemView.context.getString(R.string.mgm_reward_invitation_steps_code_title)
                ReferralStepType.KYC ->
                    itemView.context.getString(R.string.welcome_box_kyc_button)
                ReferralStepType.DEPOSIT ->
                    itemView.context.getString(R.string.welcome_box_mgm_step1, rewardThreshold)
                ReferralStepType.TRANSFER ->
                    if (minUsersToTransact > 1)
                        itemView.context.getString(R.string.welcome_box_mgm_transfer_multiple_transactions_plural, rewardThreshold, minUsersToTransact)
                    else
                        itemView.context.getString(R.string.welcome_box_mgm_transfer_multiple_transactions, rewardThreshold)
                else -> ""
            }

    /**
     * Titles for WELCOME; unlike ONBOARDING, CODE and KYC have their own step strings here.
     */
    private fun welcomeStepTitle(stepId: ReferralStepType, minUsersToTransact: Int, rewardThreshold: String) : String =
            when (stepId) {
                ReferralStepType.CODE ->
                    itemView.context.getString(R.string.WELCOME_BOX_MGM_STEP_PROMOCODE)
                ReferralStepType.KYC ->
                    itemView.context.getString(R.string.welcome_box_mgm_step3)
                ReferralStepType.DEPOSIT ->
                    itemView.context.getString(R.string.welcome_box_mgm_step1, rewardThreshold)
                ReferralStepType.TRANSFER ->
                    if (minUsersToTransact > 1)
                        itemView.context.getString(R.string.welcome_box_mgm_transfer_multiple_transactions_plural, rewardThreshold, minUsersToTransact)
                    else
                        itemView.context.getString(R.string.welcome_box_mgm_transfer_multiple_transactions, rewardThreshold)
                else -> ""
            }

    /**
     * Titles for REFERRER come from the info screen strings and follow the same TRANSFER plural
     * rule; unknown ids give an empty title.
     */
    private fun infoScreenStepText(stepId: ReferralStepType, minUsersToTransact: Int, rewardThreshold: String): String =
            when (stepId) {
                ReferralStepType.CODE ->
                    itemView.context.getString(R.string.MGM_INFO_SCREEN_STEP_PROMOCODE)
                ReferralStepType.KYC ->
                    itemView.context.getString(R.string.mgm_info_screen_step4_kyc)
                ReferralStepType.DEPOSIT ->
                    itemView.context.getString(R.string.mgm_info_screen_step2_deposit, rewardThreshold)
                ReferralStepType.TRANSFER ->
                    if (minUsersToTransact > 1)
                        itemView.context.getString(R.string.mgm_info_screen_transfer_multiple_transactions_plural, rewardThreshold, minUsersToTransact)
                    else
                        itemView.context.getString(R.string.mgm_info_screen_transfer_multiple_transactions, rewardThreshold)
                else -> ""
            }
}
