/*
 * Supplies the two pages of the activities pager. Position TRANSACTIONS (0) builds a
 * TransactionsFragment, and every other position builds an ActivitiesFeedFragment, so with a count
 * of 2 the feed is position 1.
 */
package activitiestab

import app.activities.ActivitiesFeedFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.transactions.list.TransactionsFragment

class ActivitiesPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    companion object Index {
        const val TRANSACTIONS = 0
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            Index.TRANSACTIONS -> TransactionsFragment.create()
            else -> ActivitiesFeedFragment.create()
        }
    }

    /**
     * Tab titles, analytics and navigateToTab all assume this count and order.
     */
    override fun getItemCount() = 2
}
