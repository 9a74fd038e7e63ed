/*
 * Shows the permission rationale on the first denial only, and shows the granted state on every
 * grant.
 */
package app.bundle

import app.base.BasePresenter

open class PermissionPresenter(private val view: View2) : BasePresenter<PermissionPresenter.View2>(view) {
    interface View2 : BasePresenter.BaseView {
        fun showPermissionRationale()
        fun showPermissionGranted()
    }

    /**
     * This stays true for the presenter's lifetime, so later denials do nothing.
     */
    private var permissionRequested = false

    override val ui: View2
        get() = view

    fun onPermissionChanged(permission: Boolean) {
        if (!permission && !permissionRequested) {
            permissionRequested = true
            ui.showPermissionRationale()
        } else if (permission) {
            ui.showPermissionGranted()
        }
    }

    companion object {
        fun create(ui: View2): PermissionPresenter {
            return PermissionPresenter(ui)
        }
    }
}
