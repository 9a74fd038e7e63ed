/*
 * Pager adapter backed by two parallel lists, fragments and titles, which addFragment keeps at
 * equal length. The page count comes from fragments, and titles are returned as spanned text.
 */
package app.emotional

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.extensions.toSpanned

class FragmentTabAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getPageTitle(position: Int): CharSequence? {
        val title = titles[position]
        return title.toSpanned()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItemId(position: Int): Long {
        return if (fragments.size > position + 1) {
            fragments[position].hashCode().toLong()
        } else {
            position.toLong()
        }
    }

    /**
     * Only replaces the stored title. The index must already exist, or the list throws
     * IndexOutOfBoundsException.
     */
    fun updateTitle(index: Int, newTitle: String) {
        titles[index] = newTitle
    }
}
