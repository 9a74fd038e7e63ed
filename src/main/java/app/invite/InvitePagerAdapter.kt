/*
 * Supplies the two pages of the invite screen to ViewPager2: position 0 gets the promo fragment
 * and any other position gets the list fragment.
 */
package app.invite

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.CachedViewFragment
import app.base.Presenter

class InvitePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): CachedViewFragment<out Presenter<out Presenter.ViewHost>> {
        return if (position == 0) {
            InvitePromoFragment.create()
        } else {
            InviteListFragment.create()
        }
    }

    companion object
}
