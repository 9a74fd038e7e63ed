package com.melletix.presentation.privacy.blocked_users

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import blockedcontacts.BlockedUsersAdapter
import blockedcontacts.BlockedUsersPresenter
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.utils.DialogManager

class BlockedUsersFragment : CachedViewFragment<BlockedUsersPresenter>(), BlockedUsersPresenter.View2 {

    override val presenter = BlockedUsersPresenter.create(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists; requireView() would throw before onCreateView returns.
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_blocked_users, container, false)

    private fun setupViews() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initToolbarWithTitleId(toolbar, R.string.app_privacy_blocked, true)

        requireView().findViewById<RecyclerView>(R.id.rv_blocked_users_list).apply {
            this.layoutManager = LinearLayoutManager(baseActivity)
            // The list's size does not depend on its items, so RecyclerView can skip relayout when
            // the data changes.
            setHasFixedSize(true)
            // Starts with an empty adapter until the presenter delivers contacts through
            // showBlockedUsers.
            this.adapter = BlockedUsersAdapter()
        }

        // Falls back to an empty list when the launching intent carries no users.
        val contacts = activity?.intent?.extras?.let {
            val blockedUsers = it.getParcelableArrayList<Contact>("arg.blocked.users")
            // A missing key returns null, which fails this type check and gives an empty list.
            if (blockedUsers is ArrayList<Contact>) blockedUsers else ArrayList()
        } ?: ArrayList()

        presenter.onContactsLoaded(contacts)
    }

    override fun showBlockedUsers(contacts: List<Contact>) {
        val adapter = BlockedUsersAdapter(contacts, {
            presenter.openContact(it)
        })
        // Replaces the placeholder adapter. Passing false lets existing item views be reused
        // instead of all being recycled.
        requireView().findViewById<RecyclerView>(R.id.rv_blocked_users_list).swapAdapter(adapter, false)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.iv_blocked_users_progress).visibility = View.GONE
    }

    // Asks for confirmation before unblocking; dialog errors are ignored.
    override fun showContact(blockedUser: Contact) {
        DialogManager.showCancelableDialog(
                baseActivity,
                getString(R.string.app_unblock_title),
                getString(R.string.app_unblock_text),
                getString(R.string.action_ok),
                getString(R.string.action_cancel),
                true
        ).filter {
            // Only a positive answer unblocks; cancel or dismiss does nothing.
            it == DialogManager.Option.POSITIVE
        }.subscribe({
            presenter.unblockUser(blockedUser)
        }, {})
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.iv_blocked_users_progress).visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        // Tells the caller that no blocked users remain, through the returned intent, then closes
        // the screen.
        baseActivity.intent.putExtra("arg.blocked.users.empty", true)
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }
}
