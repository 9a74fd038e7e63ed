/*
 * Lets the user pick past events whose attendees will be invited to an event. On view creation,
 * the fragment sets up the nav bar, list and button. It then reads the event id from the host
 * activity's intent and asks the presenter to load events, which come back through `showItems`.
 * Taps on an event cell go to the presenter. Its `showEmpty` and `showJoinedCount` callbacks
 * update the invite button's label and enabled state. An OK result for request code 1651 closes
 * the screen with RESULT_OK.
 */
package com.melletix.presentation.events_v2.invitepastattendees

import android.app.Activity
import android.os.Bundle
import android.view.View
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import app.home.cells.EmptyStateAdapter
import app.home.cells.EventCellAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import com.melletix.R
import com.melletix.databinding.FragmentInvitePastAttendeesBinding
import app.extensions.viewBinding
import events.invite.InvitePastAttendeesPresenter
import app.rx.addTo
import success.SuccessOperationConfig
import app.ui.util.setOnClickListenerSafe

class InvitePastAttendeesFragment: CachedViewFragment<InvitePastAttendeesPresenter>(R.layout.fragment_invite_past_attendees), InvitePastAttendeesPresenter.InvitePastAttendeesView {

    /**
     * Created together with the fragment, with the fragment itself passed as the view.
     */
    override val presenter = InvitePastAttendeesPresenter.create(this)
    override val screenName = "event_invite_past_attendees_screen"
    private val binding by viewBinding(FragmentInvitePastAttendeesBinding::bind)
    private val adapter = PagingDelegateAdapter(
        TitleDelegate(),
        EventCellAdapter(::onEventClicked),
        SpacerDelegate(),
        EmptyStateAdapter()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavBar()
        setupRecyclerView()
        setupInviteButton()
        // This runs last, so any callback that loading triggers finds the adapter and the button
        // already set up.
        readEventIdArg()

        // Close this screen once the invite flow reports an OK result
        onOkActivityResultForCode(1651).subscribe({
            closeWithResult()
        }, ::manageGenericError).addTo(disposables)
    }

    private fun setupRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(baseActivity)
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)
    }

    private fun readEventIdArg() {
        baseActivity.intent.extras?.let { bundle ->
            val eventId = bundle.getString("arg.event.id") ?: ""
            presenter.loadEvents(eventId)
        }
    }

    override fun showItems(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    private fun closeWithResult() {
        // The result is set before `finish`, so the caller receives RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showSuccess(config: SuccessOperationConfig) {
        logoutManager.openSuccess(baseActivity, config)
    }

    private fun onEventClicked(eventId: String?) {
        // The tapped id, possibly null, goes to `onQueryChanged`.
        presenter.onQueryChanged(eventId)
    }

    override fun showEmpty() {
        binding.button.text = resources.getString(R.string.events_invite_past_attendees_invite_unselected_cta)
        binding.button.isEnabled = false
    }

    override fun showJoinedCount(participantsCount: Int) {
        // The plural variant is chosen by `participantsCount`, and the same count is then
        // formatted into it, for example 3 for three participants.
        val template = resources.getQuantityText(R.plurals.events_invite_past_ateendees_confirm_cta, participantsCount).toString()
        val confirmText = String.format(template, participantsCount)
        binding.button.text = confirmText
        binding.button.isEnabled = true
    }

    private fun setupInviteButton() {
        binding.button.setOnClickListenerSafe {
            presenter.onInviteClick()
        }
        // The button stays disabled until `showJoinedCount` enables it.
        binding.button.isEnabled = false
    }

    private fun setupNavBar() {
        binding.navbar.addLeftBackButton()
    }
}
