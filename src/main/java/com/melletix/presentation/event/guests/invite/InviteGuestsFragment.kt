/*
 * Lets the user pick contacts to invite to an event, with InviteContactsPresenter calling back
 * through InviteView. The event id and current guest ids come from the activity intent, contact
 * sections stream from the presenter, and finishing paths set RESULT_OK, attaching the updated
 * event when one is returned.
 */
package com.melletix.presentation.event.guests.invite

import app.contacts8.SpacerItem
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.databinding.FragmentEventGuestContactSelectorBinding
import com.melletix.presentation.contacts.MultiContactSelectorFragment
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.presentation.contacts.search.SearchContactsEditText
import app.extensions.observeOnMain
import app.res.ViewIds
import app.typed.Typed
import com.melletix.presentation.contacts.list.MultiSelectionList
import app.extensions.show
import app.extensions.viewBinding
import contacts.invite.InviteContactsPresenter
import app.invite.model.ContactListItem
import app.rx.addTo

class InviteGuestsFragment : MultiContactSelectorFragment(),
    InviteContactsPresenter.InviteView {

    companion object

    /**
     * Created with this fragment as its view at construction time, before any view exists.
     */
    private var presenter : InviteContactsPresenter = InviteContactsPresenter.create(this)
    private val binding by viewBinding(FragmentEventGuestContactSelectorBinding::bind)

    override fun showPhoneCode(phoneCode: String) = binding.root.findViewById<SearchContactsEditText>(R.id.input)
        .setCountryCode(phoneCode)

    /**
     * loadContacts runs on subscribe, so loading starts only once the pipe is subscribed. Each
     * bundle is delivered on the main thread and reduced to its sections.
     */
    override fun getDataPipe() = run {
        showLoading()
        presenter.observeBundles()
            .doOnSubscribe { presenter.loadContacts() }
            .observeOnMain()
            .map { it.sections }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * For example, a count of 3 gives the invite label followed by " 3", and a count of 0 gives
     * the bare label.
     */
    override fun getItemLabel(count: Int): String =
        "${getString(R.string.action_invite)}${if (count>0) " $count" else ""}"

    /**
     * Only SpacerItem clicks act here: they open the event invite screen, or do nothing if the
     * presenter has no event id.
     */
    override fun onItemClicked(listItemType: Typed) {
        if (listItemType is SpacerItem) {
            presenter.getEventId()?.let {
                logoutManager.openEventInvite(baseActivity, it)
            }
        }
    }

    private fun setOkAndFinish() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Does not close the screen. It wires the button to open the event invite for the current
     * event id and makes the button visible.
     */
    override fun close() {
        binding.btn.setOnClickListener {
            presenter.getEventId()?.let {
                logoutManager.openEventInvite(baseActivity, it)
            }
        }
        binding.btn.show()
    }

    override fun hideContacts() {
        showLoading()
        repository.refreshContacts(disposables)
    }

    override fun showFilteredItems(selected: List<ContactListItem>) {
        presenter.inviteSelected(selected)
    }

    override fun showEvent(event: Event) {
        finishWithEvent(event)
    }

    /**
     * Reuses the launching intent, so the caller gets its original extras plus the event under
     * arg.event.
     */
    private fun finishWithEvent(event: Event) {
        val intent = baseActivity.intent
        intent.putExtra("arg.event", event)
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
    }

    /**
     * Receives the activity intent's extras despite the parameter name, and a missing key yields
     * null for that value.
     */
    override fun readArguments(savedInstanceState: Bundle) {
        val eventId = savedInstanceState.getString("arg.id")
        val guests = savedInstanceState.getStringArrayList("arg.event.guest")
        presenter.setup(guests, eventId)
    }

    override fun showGuestCount(count: Int) {
        (getCachedView(ViewIds.contactsList) as MultiSelectionList).updateConfirmCount(count)
    }

    /**
     * An OK result for request code 952346 finishes the host activity with RESULT_OK, and errors
     * go to manageGenericError.
     */
    override fun observeActivityResults() {
        onOkActivityResultForCode(952346)
            .subscribe({ setOkAndFinish() }, this::manageGenericError)
            .addTo(disposables)
    }

    override fun showPermissionRationale() {
        logoutManager.openAddContacts(baseActivity, AddContactsConfig.EVENTS_FLOW)
    }

    /**
     * Makes the window resize for the keyboard and keeps the keyboard hidden on entry. It then
     * reads the intent extras, so the presenter is set up before the layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE or SOFT_INPUT_STATE_HIDDEN);
        baseActivity.intent?.let { intent ->
            intent.extras?.let { readArguments(it) }
        }
        return inflater.inflate(R.layout.fragment_event_guest_contact_selector, container, false)
    }
}
