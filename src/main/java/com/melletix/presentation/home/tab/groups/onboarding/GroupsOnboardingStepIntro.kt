/*
 * Pairs each of four onboarding steps with an image, a title and a description, all held as
 * Android resource ids. The annotations let lint check that each Int is the right resource kind.
 */
package com.melletix.presentation.home.tab.groups.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melletix.R

enum class GroupsOnboardingStepIntro(@param:DrawableRes val imgRes: Int, @param:StringRes val textTitleRes: Int, @param:StringRes val textDescriptionRes: Int) {
    STEP_1(R.drawable.ic_group_onboarding_1, R.string.groups_empty_state_1_title, R.string.groups_empty_state_1_description),
    STEP_2(R.drawable.ic_group_onboarding_2, R.string.groups_empty_state_2_title, R.string.groups_empty_state_2_description),
    STEP_3(R.drawable.ic_group_onboarding_3, R.string.groups_empty_state_3_title, R.string.groups_empty_state_3_description),
    STEP_4(R.drawable.ic_group_onboarding_4, R.string.groups_empty_state_4_title, R.string.groups_empty_state_4_description)
}
