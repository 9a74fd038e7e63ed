/*
 * Loads a group's members and turns them into chart items for the view. setGroup is the entry
 * point: it takes the group's id and currency, fetches the member list and the logged-in profile,
 * and zips them into one GroupMembersWithLoggedUser. participantChartItems then turns that into
 * BalanceChartItem values in the group's currency, and the result reaches showMembers. The work
 * runs off the main thread and reports back on it, and each subscription is added to the
 * presenter's disposables.
 */
package app.onboarding.groups

import app.balance.BalanceChartItem
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.groups7.BasicGroupInfo
import app.groups8.GroupMembersWithLoggedUser
import app.groups8.participantChartItems
import app.profile3.ProfileRepository
import app.rx.addToDisposables

class MembersPresenter(override var ui: MembersPresenter.MembersView,
            private val groupsDataStore: GroupRepository,
            private val profileDataStore: ProfileRepository)
    : BasePresenter<MembersPresenter.MembersView>(ui) {

    fun setGroup(group:BasicGroupInfo?) {
        // A null group starts no request and leaves the view unchanged.
        group?.let { loadMembers(group.id, group.currency) }
    }

    private fun loadMembers(groupId: String, currency:String) {
        groupsDataStore.getMembers(groupId).map { it.members  }
                .zipWith(profileDataStore.getProfile()) {
            members, loggedInProfile ->
            GroupMembersWithLoggedUser(members, loggedInProfile.id ?: "")
        }.participantChartItems(currency).subscribeNewThreadObserveMain().subscribe({members ->
            ui.showMembers(members)
        }, {
            // An error from the member fetch, the profile fetch or the conversion all end up here
            // as a fatal error.
            ui.showFatalError(it)
        }).addToDisposables(disposables)
    }


    companion object {
        /**
         * Callers can pass only the view and let both repositories default to their create()
         * instances.
         */
        fun create(ui: MembersPresenter.MembersView,
                   groupsDataStore: GroupRepository = GroupRepository.create(),
                   profileDataStore: ProfileRepository= ProfileRepository.create())
                : MembersPresenter {
                return MembersPresenter(ui,  groupsDataStore, profileDataStore)
        }
    }

    interface MembersView: BasePresenter.BaseView, GenericErrorListener {
        fun showMembers(members : List<BalanceChartItem>)
    }
}
