/*
 * Vertical layout that shows an add-contacts button while contacts permission is missing and hides
 * it once permission is granted. It serves as the view for ContactsPermissionPresenter. The host
 * calls bind with a loading listener and a result delegate, and a click on the button asks the
 * presenter to request permission. The presenter reports back through setPermissionState,
 * dismissPrompt and showError, which forward to the listener. release clears subscriptions and
 * disposes the presenter.
 */
package com.melletix.presentation.contacts.permission

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.bundle.ContactsBaseView
import app.preferences.UserPreferences
import app.extensions.findActivity
import app.extensions.hide
import app.extensions.show
import app.navigation.ActivityResultDelegate
import app.permission.ContactsPermissionPresenter
import app.res.ViewIds
import io.reactivex.disposables.CompositeDisposable
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import java.util.LinkedHashMap

class PermissionButtonsModule(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), ContactsPermissionPresenter.ContactsPermissionView {

    private var uiListener: ContactsBaseView.ContactsLoadingView? = null
    /**
     * Holds the last state pushed by the presenter and stays false until setPermissionState runs,
     * whereas hasPermission asks the presenter directly.
     */
    private var permissionGranted = false
    private lateinit var contactsSource: UserPreferences

    private var presenter = ContactsPermissionPresenter(this, UserPreferences.get())

    private val disposables = CompositeDisposable()

    /**
     * Filled lazily by findCachedView; ids that are not found are not stored, so they are searched
     * again on the next call.
     */
    private var viewCache = LinkedHashMap<Int, View>()

    init {
        init(context)
    }

    private fun bindAddButton() {
        findCachedView(ViewIds.add_phone_contacts)?.setOnClickListenerSafe {
            requestContactsPermission()
        }
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(
            R.layout.view_permission_buttons_module, this, true
        )
        orientation = VERTICAL
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contactsSource = UserPreferences.get()
    }

    private fun requestContactsPermission() {
        presenter.requestPermission()
    }

    override fun dismissPrompt()  {
        uiListener?.hideLoading2()
    }

    /**
     * When granted, the add button is hidden and loading is turned on; when denied, the button is
     * shown and loading is turned off.
     */
    override fun setPermissionState(permissionState: Boolean, permissionStatus: String) {
        permissionGranted = permissionState
        uiListener?.setLoadingVisible(permissionState)
        if (permissionState) {
            hide(findCachedView(ViewIds.add_phone_contacts))
        } else {
            show(findCachedView(ViewIds.add_phone_contacts))
        }
    }

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun attachDelegate(delegate: ActivityResultDelegate) {
        presenter.listenForDelegate(delegate)
        presenter.listenForPermission()
    }

    fun isPermissionGranted() = permissionGranted

    fun hasPermission(): Boolean {
        return presenter.isGranted
    }

    override val hostActivity: Activity? get() = findActivity()

    fun bind(
        listener: ContactsBaseView.ContactsLoadingView,
        activityResultDelegate: ActivityResultDelegate
    ) {
        // The listener is stored before attachDelegate, so presenter callbacks that arrive
        // afterwards are forwarded instead of being dropped by the null checks.
        uiListener = listener
        bindAddButton()
        attachDelegate(activityResultDelegate)
        listener.setLoadingVisible(hasPermission())
        // Only the missing-permission case is handled here; when permission is already granted,
        // the button's visibility is left to the layout and to setPermissionState.
        if (!hasPermission()) {
            show(findCachedView(ViewIds.add_phone_contacts))
        }
    }

    fun release() {
        disposables.clear()
        presenter.dispose()
    }

    override fun showError(error: Throwable) {
        uiListener?.showError(error)
    }

    companion object
}
