/*
 * Lists four walkthrough steps, each pairing an image drawable resource with a title string
 * resource.
 */
package com.melletix.presentation.onboarding.phone

import com.melletix.R

enum class OnboardingPhoneStepIntro(
    val imgRes: Int,
    val textRes: Int
) {
    /**
     * Declaration order sets the ordinal, so STEP_1 is ordinal 0.
     */
    STEP_1(R.drawable.onboarding_walkthrough, R.string.onboarding_walkthrough_galvoria_title),
    STEP_2(R.drawable.onboarding_walkthrough_2, R.string.onboarding_walkthrough_rewards_title),
    STEP_3(R.drawable.onboarding_walkthrough_3, R.string.onboarding_walkthrough_send_title),
    STEP_4(R.drawable.onboarding_walkthrough_4, R.string.onboarding_walkthrough_groups_title)
}
