package app.verse.home

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.paging.FragmentVisibilityCallbacks
import app.transactions.BaseTransactionsFragment

class FragmentItemsPagerAdapter(fragmentManager: FragmentManager,
                                 items: List<Class<out BaseTransactionsFragment>>)
    : FragmentPagerAdapter(fragmentManager) {

    /**
     * Every page is built when the adapter is created, one per class and in the same order.
     * getItem returns these same instances.
     */
    val fragments: List<Fragment> = items.map { createFragment(fragmentManager, it.name) }

    var selectedItem: FragmentVisibilityCallbacks? = null
        private set

    private fun createFragment(fragmentManager: FragmentManager, className: String): Fragment {
        val fragmentFactory = fragmentManager.fragmentFactory
        return fragmentFactory.instantiate(javaClass.classLoader!!, className)
    }

    override fun getCount() = fragments.size

    // Keeps the last item handed in by the pager as the selected one
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // This checks identity, so only a different instance replaces the selection. The cast
        // throws for a non-null item that isn't FragmentVisibilityCallbacks.
        if (selectedItem !== item) {
            selectedItem = (item as FragmentVisibilityCallbacks?)
        }
        super.setPrimaryItem(container, position, item)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    private var firstShown = false

    // The bar selects the first tab before the pager holds its pages, so that page is told here,
    // once it is added.
    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        if (!firstShown && selectedItem != null) {
            firstShown = true
            selectedItem?.onTabSelected()
        }
    }

}
