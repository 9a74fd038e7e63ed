/*
 * Runs the groups screen: it checks the groups_enabled remote-config flag, loads groups from the
 * repository, wraps them as list items for the view and sends unarchive requests. Loading is shown
 * when each request subscribes. A load hides it on either outcome; a successful unarchive leaves
 * it to the reload that follows. Every subscription goes into the inherited disposables.
 */
package groups.archive

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.groups5.GroupRepository
import app.rx.addTo
import app.typed.Typed
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.data.model.groups.Group
import groups.GroupListItemType as GroupListItem

class ArchivedGroupsPresenter(override val ui: ArchivedGroupsView, private val dataStore: GroupRepository, private val firebaseRemoteConfig: FirebaseRemoteConfig) : Presenter<ArchivedGroupsPresenter.ArchivedGroupsView>(ui) {

    interface ArchivedGroupsView : Presenter.ViewHost {
        fun showGroupsScreen()
        fun showGroupsDisabled()
        fun showArchivedGroups(groups: ArrayList<Typed>)
        fun showUnarchiveDialog()
        fun showError(throwable: Throwable)
        fun hideLoading()
        fun showLoading()
    }

    /**
     * Keeps the input order; an empty list still reaches showArchivedGroups as an empty list.
     */
    private fun showGroups(groups: ArrayList<Group>) {
        val mapped = ArrayList<Typed>()

        for (group in groups) {
            mapped.add(GroupListItem(group))
        }

        ui.showArchivedGroups(mapped)
    }

    /**
     * Each call starts a new subscription, and loading is hidden on success or error before the
     * list or the error is shown.
     */
    private fun loadArchivedGroups(): Boolean? {
        val archivedGroupsDisposable = dataStore.getGroupsWithRefresh()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe(
                        { groups -> showGroups(groups) },
                        { throwable -> ui.showError(throwable) }
                )

        return archivedGroupsDisposable.addTo(disposables = disposables)
    }

    fun reloadArchivedGroups() {
        loadArchivedGroups()
    }

    /**
     * The flag is read on every call; when it is false nothing is loaded.
     */
    fun refreshGroups() {
        if (firebaseRemoteConfig.getBoolean("groups_enabled")) {
            ui.showGroupsScreen()
            loadArchivedGroups()
        } else {
            ui.showGroupsDisabled()
        }
    }

    /**
     * A null id makes no view call. On success the reload hides loading when it ends; on error
     * nothing reloads, so loading is hidden here first.
     */
    fun unarchiveGroup(privateId: String?) {
        if (privateId != null) {
            val unarchiveObservable = dataStore.unarchiveGroup3(privateId)

            val _unarchiveDisposable = unarchiveObservable
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .subscribe(
                            { reloadArchivedGroups() },
                            { ui.hideLoading(); ui.showError(it) }
                    )

            _unarchiveDisposable.addTo(disposables = disposables)
        }
    }

    /**
     * Only reopens the dialog; no request is repeated.
     */
    fun retry() {
        ui.showUnarchiveDialog()
    }

    companion object ArchivedGroupsPresenterFactory {
        fun create(ui: ArchivedGroupsView,
                   dataStore: GroupRepository = GroupRepository.create(),
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
                   firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        ): ArchivedGroupsPresenter {
            return ArchivedGroupsPresenter(ui, dataStore, firebaseRemoteConfig)
        }
    }
}
