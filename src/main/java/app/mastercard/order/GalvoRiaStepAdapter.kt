/*
 * Pages a ViewPager2 through the given tutorial steps, with one GalvoRiaStepFragment per step in
 * list order.
 */
package app.mastercard.order

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melletix.presentation.galvoria.order.intro.GalvoRiaStepIntro

class GalvoRiaStepAdapter(
    private val steps: List<GalvoRiaStepIntro>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * position stays within 0 until steps.size, because getItemCount sets that bound.
     */
    override fun createFragment(position: Int): Fragment =
        GalvoRiaStepFragment.newInstance(steps[position])

    override fun getItemCount(): Int = steps.size
}
