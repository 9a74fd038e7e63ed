/*
 * Custom layout that inflates the help screen into itself. On construction it fills its pager with
 * four onboarding steps and links the tab indicator to that pager, and the host supplies the
 * create-group action through setOnCreateGroupClick.
 */
package com.melletix.presentation.home.tab.groups.help

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.melletix.presentation.home.tab.groups.onboarding.GroupsOnboardingStepIntro
import databinding.GroupsHelpBinding
import app.onboarding.intro.IntroAdapter
import app.ui.util.setOnClickListenerSafe

class GroupsHelpView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Passing true as the attach argument adds the inflated views directly to this layout.
     */
    private val binding = GroupsHelpBinding.inflate(LayoutInflater.from(context), this, true)

    internal val pager: ViewPager2
        get() = binding.pager

    init {
        setupPager()
    }

    private fun setupPager() {
        val steps = listOf(
            GroupsOnboardingStepIntro.STEP_1,
            GroupsOnboardingStepIntro.STEP_2,
            GroupsOnboardingStepIntro.STEP_3,
            GroupsOnboardingStepIntro.STEP_4
        )
        pager.adapter = IntroAdapter(steps)

        // The mediator must be attached after the adapter is set, because it builds one tab per
        // page; the empty configuration callback leaves each tab without text.
        TabLayoutMediator(binding.tabs, pager) { _, _ -> }.attach()
    }

    fun setOnCreateGroupClick(action: () -> Unit) {
        binding.createGroup.setOnClickListenerSafe { action() }
    }
}
