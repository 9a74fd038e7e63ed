/*
 * Finds the pager index of a tab fragment class in a FragmentItemsPagerAdapter. Each extension
 * passes the adapter, which may be null, and one or more target classes to one of two private
 * lookups. These compare each page's runtime class with the target exactly, so a subclass does not
 * match. The single-class lookup gives -1 when the adapter is null or the class is absent, while
 * the list lookup falls back to page 0.
 */
package app.verse.home

import app.transactions.BaseTransactionsFragment

import bottomnav.BottomNavigationTabs

import com.melletix.presentation.galvoria.block.GalvoRiaDebtBlockFragment
import com.melletix.presentation.galvoria.detail.redesign.NewGalvoRiaSettingsFragment
import com.melletix.presentation.galvoria.order.intro.GalvoRiaTutorialFragment
import com.melletix.presentation.galvoria.status.GalvoRiaStatusFragment

fun FragmentItemsPagerAdapter?.activitiesPosition() = indexOfFragment(this, BottomNavigationTabs.activitiesTab.fragment)
fun FragmentItemsPagerAdapter?.defaultPosition() = txListPosition()
fun FragmentItemsPagerAdapter?.eventsListPosition() = indexOfFragment(this, BottomNavigationTabs.eventsListTab.fragment)
fun FragmentItemsPagerAdapter?.eventsTabsPosition() = indexOfFragment(this, BottomNavigationTabs.eventsTab.fragment)
fun FragmentItemsPagerAdapter?.feedPosition() = indexOfFragment(this, BottomNavigationTabs.feedTab.fragment)
fun FragmentItemsPagerAdapter?.groupsPosition() = indexOfFragment(this, BottomNavigationTabs.groupsTab.fragment)
fun FragmentItemsPagerAdapter?.moneyPosition() = indexOfFragment(this, BottomNavigationTabs.moneyTab.fragment)
/**
 * Looks for the same class as moneyPosition but goes through the fallback lookup, so it yields 0
 * instead of -1 when that tab is missing.
 */
fun FragmentItemsPagerAdapter?.txListPosition() = indexOfAnyFragment(this, listOf(BottomNavigationTabs.moneyTab.fragment))
/**
 * Takes the first page that holds any of these four screens, or 0 if none is present.
 */
fun FragmentItemsPagerAdapter?.galvoRiaPosition() = indexOfAnyFragment(
        this,
        listOf(
                GalvoRiaStatusFragment::class.java,
                GalvoRiaTutorialFragment::class.java,
                GalvoRiaDebtBlockFragment::class.java,
                NewGalvoRiaSettingsFragment::class.java
        )
)

private fun indexOfFragment(adapter: FragmentItemsPagerAdapter?, clazz: Class<out BaseTransactionsFragment>): Int {
    return adapter?.fragments
            ?.indexOfFirst { it.javaClass == clazz }
            ?: -1
}

// Falls back to the first page when none of the classes is present
private fun indexOfAnyFragment(adapter: FragmentItemsPagerAdapter?, classes: List<Class<out BaseTransactionsFragment>>): Int {
    return (adapter?.fragments
            ?.indexOfFirst { fragment -> classes.any { it == fragment.javaClass }}
            ?: -1)
            .let { if (it == -1) 0 else it }
}
