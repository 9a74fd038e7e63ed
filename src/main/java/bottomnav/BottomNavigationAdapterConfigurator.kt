/*
 * Builds the bottom bar's tab set from a BottomNavigationState. The secondary constructor wraps
 * each catalogue tab in a TabConfigurator with a visibility flag, tabs fixes their display order,
 * and fragmentClasses keeps the fragment classes of visible tabs in that order.
 * BottomNavigationController reads tabs and menuRes to title and prune the inflated menu.
 */
package bottomnav

import app.transactions.BaseTransactionsFragment
import com.melletix.R
import com.melletix.presentation.galvoria.MasterCardState
import app.syvizo.resolveDestination

data class BottomNavigationAdapterConfigurator(
    private val feed: TabConfigurator,
    private val groups: TabConfigurator,
    private val eventsList: TabConfigurator,
    private val eventsTab: TabConfigurator,
    private val galvoRia: TabConfigurator,
    private val money: TabConfigurator,
    private val activities: TabConfigurator
) {

    /**
     * This list, not the constructor's parameter order, decides the order of fragmentClasses; feed
     * comes first among the parameters but fifth here.
     */
    val tabs = listOf(
        eventsList,
        eventsTab,
        groups,
        galvoRia,
        feed,
        activities,
        money
    )

    /**
     * Computed once at construction; with a default state it yields EventsFragment,
     * GroupListFragment, the resolved tab's fragment, ActivitiesFragment, MoneyTabFragment.
     */
    val fragmentClasses: List<Class<out BaseTransactionsFragment>> =
        tabs.filter { it.isVisible }.map { it.fragment }
    val menuRes = R.menu.main_bottombar_cashify

    /**
     * Feed is always hidden, and groups, money and activities are always shown; exactly one events
     * tab is visible, chosen by hasNewEventsList.
     */
    constructor(state: BottomNavigationState) : this(
        createTabConfig(BottomNavigationTabs.feedTab, visible = false),
        createTabConfig(BottomNavigationTabs.groupsTab, visible = true),
        createTabConfig(BottomNavigationTabs.eventsListTab, visible = !state.hasNewEventsList),
        createTabConfig(BottomNavigationTabs.eventsTab, visible = state.hasNewEventsList),
        createTabConfig(BottomNavigationTabs.resolveDestination(state), visible = if (state.state != MasterCardState.UNAVAILABLE) {
            // Any card state other than UNAVAILABLE shows the resolved tab.
            true
        } else if (state.state == MasterCardState.UNAVAILABLE && !state.isVerified) {
            true
        } else {
            // Reached only for UNAVAILABLE with isVerified true, the single case that hides it.
            false
        }),
        createTabConfig(BottomNavigationTabs.moneyTab, visible = true),
        createTabConfig(BottomNavigationTabs.activitiesTab, visible = true)
    )

    /**
     * Titles are set only for an itemId found in the inflated menu.
     */
    data class TabConfigurator(
            val itemId: Int,
            val textId: Int,
            val isVisible: Boolean,
            val fragment: Class<out BaseTransactionsFragment>
    )
}
