/*
 * Single-selection contact list whose adapter is an InviteListAdapter built from the callbacks and
 * invite flag stored by initLimited, plus a fixed error callback that shows the no-more-invite
 * snackbar.
 */
package com.melletix.presentation.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import com.melletix.R
import com.melletix.utils.NotificationHelper
import app.contacts8.InviteListAdapter
import app.bundle.ContactsBaseView.ContactSelectionView
import app.invite.model.ContactListItem
import app.typed.Typed

class LimitedSingleSelectionList(
    context: Context,
    attrs: AttributeSet?
) : SingleSelectionList(context, attrs) {
    private var limitFilter: (ContactListItem) -> Boolean = { true }
    /**
     * Built once at construction, so every adapter created here receives this same lambda.
     */
    private val errorCallback: () -> Unit = {
        NotificationHelper.showColoredSnackbar(
            this,
            context.getString(R.string.error_mgm_no_more_invite),
            1
        )
    }
    private var inviteCallback: (String, Boolean, Boolean) -> Unit = { _, _, _ -> }
    private var notAvailableCallback: () -> Unit = {}
    private var allowInvite: Boolean = true
    /**
     * The fields are read each time an adapter is created, so only adapters made after initLimited
     * get its callbacks and allowInvite; earlier ones get the no-op defaults and true.
     */
    override fun createAdapter(list: List<Typed>) = InviteListAdapter(
        list,
        onSelect,
        errorCallback,
        inviteCallback,
        notAvailableCallback,
        allowInvite
    )

    fun initLimited(
        ui: ContactSelectionView,
        windowManager: WindowManager,
        limit: (ContactListItem) -> Boolean,
        permissionGranted: Boolean,
        onInvite: (String, Boolean, Boolean) -> Unit,
        onNotAvailable: () -> Unit,
        allowInvite: Boolean
    ) {
        super.bind(ui, windowManager, permissionGranted, false)
        this.limitFilter = limit
        this.inviteCallback = onInvite
        this.notAvailableCallback = onNotAvailable
        this.allowInvite = allowInvite
    }
}
