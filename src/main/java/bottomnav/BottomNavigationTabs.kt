/*
 * Defines the fixed catalogue of bottom-bar tabs. Each tab links a menu item id, a title string
 * and the fragment class shown for it. The configurator wraps these into TabConfigurators with a
 * visibility flag, and createTabConfig copies the three fields unchanged. The two events tabs
 * share one title but differ in menu id and fragment, and the configurator shows exactly one of
 * them.
 */
package bottomnav

import activitiestab.ActivitiesFragment
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.events2.EventTabsFragment
import app.feed2.FeedFragment
import app.transactions.BaseTransactionsFragment
import announcement.MoneyTabFragment
import com.melletix.R
import com.melletix.presentation.event.list.EventsFragment
import com.melletix.presentation.home.tab.groups.GroupListFragment

object BottomNavigationTabs {
    val feedTab = Tab(
        itemId = R.id.feed,
        textId = R.string.tab_bar_feed,
        fragment = FeedFragment::class.java
    )

    val groupsTab = Tab(
        itemId = R.id.groups,
        textId = R.string.tab_bar_groups,
        fragment = GroupListFragment::class.java
    )

    val eventsListTab = Tab(
        itemId = R.id.events_list,
        textId = R.string.tab_bar_events_title,
        fragment = EventsFragment::class.java
    )

    val eventsTab = Tab(
        itemId = R.id.events_tabs,
        textId = R.string.tab_bar_events_title,
        fragment = EventTabsFragment::class.java
    )

    val moneyTab = Tab(
        itemId = R.id.money,
        textId = R.string.tab_bar_money,
        fragment = MoneyTabFragment::class.java
    )

    val activitiesTab = Tab(
        itemId = R.id.activities,
        textId = R.string.tab_bar_activity_title,
        fragment = ActivitiesFragment::class.java
    )

    /**
     * The getter annotations let lint check that itemId is used as an id resource and textId as a
     * string resource.
     */
    data class Tab(
        @get: IdRes val itemId: Int,
        @get: StringRes val textId: Int,
        val fragment: Class<out BaseTransactionsFragment>
    )
}
