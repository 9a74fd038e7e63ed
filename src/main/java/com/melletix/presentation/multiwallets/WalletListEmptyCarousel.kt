/*
 * Custom view that shows a swipeable carousel of steps with page dots and a create-wallet button.
 * On construction it inflates its layout into itself and shows a default three-step list. setSteps
 * later replaces the adapter with a list that depends on flags. Button clicks run whatever action
 * the host registers.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.WalletEmptyCarouselBinding
import app.wallet.options.WalletCarouselAdapter
import app.ui.util.setOnClickListenerSafe

class WalletListEmptyCarousel(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = WalletEmptyCarouselBinding.inflate(LayoutInflater.from(context), this)

    init {
        initPager()
    }

    private fun initPager() {
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The refresh is posted rather than run inside the callback, so it happens after
                // the page change settles; each selection rebinds every page.
                binding.pager.post {
                    binding.pager.adapter?.notifyDataSetChanged()
                }
            }
        })

        setUpPager(
            listOf(
                WalletListCarouselStep.STEP_2,
                WalletListCarouselStep.STEP_3,
                WalletListCarouselStep.STEP_4
            )
        )
    }

    private fun setUpPager(steps: List<WalletListCarouselStep>) {
        binding.pager.adapter = WalletCarouselAdapter(steps)
        // Dots are attached again whenever a new adapter is set, so their count matches the new
        // list.
        binding.tabDots.setupWithPager(binding.pager)
    }

    fun setOnCreateWalletClick(action: () -> Unit) {
        binding.createWalletButton.setOnClickListenerSafe { action() }
    }

    fun setSteps(flags: List<String>) {
        val steps = mutableListOf(
            WalletListCarouselStep.STEP_2
        )

        // Flags containing round_up_enabled_android give STEP_2, STEP_ROUNDUP, STEP_3, STEP_4. Any
        // other flags, an empty list included, give the default three steps.
        if (flags.contains("round_up_enabled_android")) {
            steps.add(WalletListCarouselStep.STEP_ROUNDUP)
        }

        steps.add(WalletListCarouselStep.STEP_3)
        steps.add(WalletListCarouselStep.STEP_4)

        setUpPager(steps)
    }
}
