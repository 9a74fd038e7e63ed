package groupdetail

import app.events.sync.Refreshable2

/**
 * The group detail container as its tabs see it: a refresh from a tab reloads the group.
 */
interface GroupTabsListener : ChildToContainerContract, Refreshable2 {
    fun reloadGroup()

    override fun refresh() = reloadGroup()
}
