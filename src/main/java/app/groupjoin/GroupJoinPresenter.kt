package app.groupjoin

import app.base.BasePresenter
import app.extensions.observeOnMain
import app.groups5.GroupRepository
import app.rx.addTo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melletix.data.model.groups.AutojoinResponse
import com.melletix.data.model.groups.GroupPublicDetail

class GroupJoinPresenter : BasePresenter<GroupJoinPresenter.GroupView> {

    var groupId: String? = null
    override val ui : GroupView
    private val dataStore : GroupRepository
    private val firebaseRemoteConfig : FirebaseRemoteConfig

    constructor(
        ui : GroupView,
        dataStore : GroupRepository,
        firebaseRemoteConfig : FirebaseRemoteConfig
    ) : super(ui) {
        this.ui = ui
        this.dataStore = dataStore
        this.firebaseRemoteConfig = firebaseRemoteConfig
    }

    fun loadGroupIfEnabled(groupId: String?) {
        // When the remote flag is off, groupId is not stored, so joinGroup has nothing to join.
        if (!this.firebaseRemoteConfig.getBoolean("groups_enabled")) {
            ui.hideLoading()
            return
        }

        ui.showLoading()
        if (groupId != null) {

            // The id is stored before fetching so joinGroup can use it. A null groupId keeps any
            // id stored earlier.
            this.groupId = groupId

            getGroup(groupId)
        } else {
            ui.showEmptyState()
        }
    }

    fun joinGroup() {
        val id = this.groupId
        if (id != null) {
            // With no stored group id, this does nothing. The result is handled on the main thread
            // and reports either the joined id or the error.
            val d = this.dataStore
                .autojoinGroup(id)
                .observeOnMain()
                .subscribe(
                    { response: AutojoinResponse -> ui.onJoinedGroup(response.id) },
                    { e: Throwable -> run { ui.showError(e) } }
                )

            // Kept in disposables so it can be cleared along with the other subscriptions.
            d.addTo(disposables)
        }
    }

    /**
     * This only changes the view state and does not fetch the group again.
     */
    fun onRetryClicked() = ui.showRetryState()

    private fun getGroup(groupId : String) {
        // Details arrive on the main thread; errors go to showError.
        val d = dataStore.getGroupPublicDetail(groupId)
            .observeOnMain()
            .subscribe({ d -> showGroupDetail(d) }) { e ->
                run { ui.showError(e) }
            }
        d.addTo(disposables)
    }

    private fun showGroupDetail(
        detail: GroupPublicDetail
    ) {
        this.ui.setTitle(detail.name)
        this.ui.showGroupImage(detail.imageUrl)
    }

    interface GroupView : BasePresenter.BaseView {

        fun setTitle(title: String)

        fun showGroupImage(url: String)
        fun showRetryState()
        fun showEmptyState()
        fun showError(error: Throwable)
        fun showLoading()
        fun hideLoading()
        fun onJoinedGroup(id: String)
    }

    companion object GroupJoinPresenterFactory {
        fun create(
            ui : GroupView,
            dataStore : GroupRepository = GroupRepository.create(),
            firebaseRemoteConfig : FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        ) : GroupJoinPresenter {
            return GroupJoinPresenter(ui, dataStore, firebaseRemoteConfig)
        }
    }
}
