/*
 * Stores the group creation settings handed in by the screen. When the create button is pressed,
 * it logs a click event and passes those settings back to the view to create the group.
 */
package app.groups2

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import com.melletix.data.model.contacts.Contact

class GroupCreationPresenter(ui: GroupCreationView, analyticsTracker: AnalyticsTracker) :
    BasePresenter<GroupCreationPresenter.GroupCreationView>(ui) {

    private val view: GroupCreationView = ui
    private val analyticsTracker: AnalyticsTracker = analyticsTracker
    /**
     * hasEmptyState and contact stay false and null until setGroupSettings runs.
     */
    private var hasEmptyState: Boolean = false
    private var contact: Contact? = null

    override val ui: GroupCreationView
        get() {
            return view
        }

    /**
     * The section attribute is empty_state on every call, whatever hasEmptyState holds.
     */
    private fun trackEmptyStateClick() {
        val map = HashMap<String, String>()
        map["section"] = "empty_state"
        analyticsTracker.trackEventAttributes("group_creation_click", map)
    }

    fun onCreateClick() {
        // The click is tracked before createGroup is called on the view.
        trackEmptyStateClick()
        ui.createGroup(hasEmptyState, contact)
    }

    fun setGroupSettings(hasEmptyState: Boolean, contact: Contact?) {
        this.hasEmptyState = hasEmptyState
        this.contact = contact
    }

    interface GroupCreationView : BasePresenter.BaseView {
        fun createGroup(hasEmptyState: Boolean, contact: Contact?)
    }

    companion object {
        fun create(ui: GroupCreationView): GroupCreationPresenter {
            return GroupCreationPresenter(ui, AnalyticsTracker.getInstance())
        }
    }
}
