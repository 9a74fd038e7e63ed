/*
 * Shows an event's joined and invited guests as two pager tabs, with an options menu for hosting
 * users only. onCreateView first hands the hosting activity's intent extras to the presenter.
 * onViewCreated then wires the toolbar and tabs and asks the presenter to load the lists, which
 * come back through showGuestLists to build the pager. currentTab is shared by the page listener,
 * showGuestLists and the menu callbacks; it picks the guest-list menu or the reminder menu, while
 * the presenter supplies each item's state. Child list fragments report counts through
 * CountListener, which relabels the tabs.
 */
package com.melletix.presentation.events_v2.guests

import app.emotional.FragmentTabAdapter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import app.binding.SolteTecBinding
import app.soltetec.EventGuestListFragment
import app.soltetec.SolteTecPresenter
import app.extensions.viewBinding

class SolteTecV2Fragment : CachedViewFragment<SolteTecV2Presenter>(R.layout.fragment_event_guests),
    SolteTecV2Presenter.GuestsView, SolteTecPresenter.CountListener {

    private val binding by viewBinding(SolteTecBinding::bind)
    /**
     * The presenter is created with this fragment as its view, so its callbacks land in the show
     * and set methods below.
     */
    override var presenter = SolteTecV2Presenter.create(this)
    /**
     * Tab index in the pager: 0 is joined, 1 is invited. It changes only for hosts, or when
     * showGuestLists opens the invited tab.
     */
    private var currentTab = 0
    /**
     * Assigned only in showGuestLists, so it must not be read before the presenter delivers the
     * lists.
     */
    private lateinit var adapter: FragmentTabAdapter

    private fun initialize() {
        // Without this call the menu callbacks below never run, so non-hosts see no guest-list or
        // reminder actions.
        if (presenter.isUserHosting()) setHasOptionsMenu(true)
        setupToolbar()
        // Runs after setupToolbar, so the tab layout is already linked to the pager when
        // showGuestLists sets the adapter.
        presenter.loadGuestLists()
    }

    /**
     * With null args every value passed to the presenter is null and the tab flag is false.
     */
    private fun readArguments(args: Bundle?) {
        val event: Event? = args?.getParcelable("arg.event")
        val joined = args?.getParcelableArrayList<EventContact>("arg.joined")
        val invited = args?.getParcelableArrayList<EventContact>("arg.invitedPeople")
        // getBoolean already returns false for a missing key; the elvis only covers a null bundle.
        val tabToShow = args?.getBoolean("arg.tab_to_show") ?: false // Default joineds
        presenter.initialize(event, joined, invited, tabToShow)
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(binding.toolbar)
        showBackButton()
        binding.toolbar.setTitle(R.string.events_guest_list_title)
        binding.toolbar.setNavigationOnClickListener {
            baseActivity.onBackPressed()
        }
        val elevation = resources.getDimensionPixelSize(R.dimen.app_bar_elevation).toFloat()
        ViewCompat.setElevation(binding.toolbar, elevation)
        ViewCompat.setElevation(binding.tabLayout, elevation)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only hosts have a menu, so only they need the tab tracked. invalidateOptionsMenu
            // makes onCreateOptionsMenu run again, which inflates the menu that matches the new
            // tab.
            override fun onPageSelected(position: Int) {
                if (presenter.isUserHosting()) {
                    currentTab = position
                    baseActivity.invalidateOptionsMenu()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Extras are read from the activity's intent, not from fragment arguments, before super
        // builds the view, so the presenter holds its data before initialize asks it to load.
        readArguments(baseActivity.intent.extras)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Tab 0 (joined) gets the guest-list menu; any other tab gets the reminder menu.
        if (currentTab == 0) {
            inflater.inflate(R.menu.event_guestlist, menu)
        } else {
            inflater.inflate(R.menu.event_reminder, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (currentTab == 0) {
            prepareGuestlistMenu(menu)
        } else {
            prepareReminderMenu(menu)
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The reminder item is hidden when there are no invited guests. Otherwise the presenter's
     * state sets its look: ENABLED tints the title with colorControlNormal and gives the icon full
     * alpha 255, DISABLED tints with disabledColor and alpha 75 of 255, and HIDDEN hides it.
     */
    private fun prepareReminderMenu(menu: Menu) {
        val reminderItem = menu.findItem(R.id.main_menu_event_reminder)
        if (presenter.hasInvitedGuests()) {
            reminderItem.isVisible = true
            val actionReminder = menu.findItem(R.id.action_reminder)
            // toString drops any span from an earlier pass, so the color is applied to plain text
            // each time the menu is prepared.
            val spanString = SpannableString(actionReminder.title.toString())
            when (presenter.getRemindMenuState()) {
                SolteTecV2Presenter.Companion.MenuState.ENABLED -> {
                    spanString.setSpan(
                        ForegroundColorSpan(ViewUtils.getThemeColor(baseActivity, R.attr.colorControlNormal)),
                        0,
                        spanString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    actionReminder.icon?.alpha = 255
                }
                SolteTecV2Presenter.Companion.MenuState.DISABLED -> {
                    spanString.setSpan(
                        ForegroundColorSpan(ViewUtils.getThemeColor(baseActivity, R.attr.disabledColor)),
                        0,
                        spanString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    actionReminder.icon?.alpha = 75
                }
                SolteTecV2Presenter.Companion.MenuState.HIDDEN -> {
                    // hide reminder button
                    reminderItem.isVisible = false
                }
            }
            // The spanned title is set even in the HIDDEN case; it then just sits on an invisible
            // item.
            actionReminder.title = spanString
        } else {
            reminderItem.isVisible = false
        }
    }

    private fun prepareGuestlistMenu(menu: Menu) {
        val guestlistItem = menu.findItem(R.id.action_guestlist)
        // DISABLED keeps the item visible but not clickable and swaps to a grey icon. HIDDEN
        // changes only visibility and leaves the enabled flag as it was.
        when (presenter.getGuestMenuState()) {
            SolteTecV2Presenter.Companion.MenuState.ENABLED -> {
                guestlistItem.isEnabled = true
                guestlistItem.setIcon(R.drawable.ic_guestlist)
            }
            SolteTecV2Presenter.Companion.MenuState.DISABLED -> {
                guestlistItem.isEnabled = false
                guestlistItem.setIcon(R.drawable.ic_guestlist_disabled)
            }
            SolteTecV2Presenter.Companion.MenuState.HIDDEN -> {
                // hide guestlist button
                guestlistItem.isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reminder -> {
                presenter.onRemindTapped()
            }
            R.id.action_guestlist -> {
                presenter.loadProfileEmail()
            }
        }
        // Both handled items still return super's result rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun showRemindDialog() {
        // takeUntil(destroyed) ends the subscription when the fragment is destroyed. The filter
        // lets only the positive button through, so reminders are sent only on "yes", and dialog
        // errors go to showFatalError.
        DialogManager
            .showTitledOkCancelDialog(
                context,
                getString(R.string.app_event_remind),
                getString(R.string.app_event_remind_confirm),
                getString(R.string.action_yes),
                getString(R.string.app_requests_action_no)
            )
            .takeUntil(destroyed)
            .filter { option -> option == DialogManager.Option.POSITIVE }
            .subscribe(
                { presenter.remindInvited() },
                { error -> showFatalError(error) }
            )
    }

    override fun showRemindUnavailable() {
        DialogManager.showConfirmCallbackDialog(
            context,
            getString(R.string.app_event_remind),
            getString(R.string.err_remind_not_available),
            getString(R.string.action_ok)
        ) {
            // The dialog is only informational, so its Void callback leads to a no-op.
            onRemindAcknowledged(it)
        }
    }

    override fun showSendGuestListSuccess() {
        NotificationHelper.showColoredSnackbar(view, getString(R.string.app_guestlist_success_sent), 0)
    }

    private fun onRemindAcknowledged(v: Void?) {
        // Do nothing
    }

    override fun showRemindSent() {
        // Re-running menu preparation lets the presenter's new reminder state, for example
        // DISABLED after sending, show in the item.
        baseActivity.invalidateOptionsMenu()
    }

    override fun setInvitedCount(count: Int) {
        // Index 1 is the invited tab, matching the order of addFragment in showGuestLists.
        // getTabAt returns null before the tabs exist, and the safe call then skips the update.
        binding.tabLayout.getTabAt(1)?.setText(getString(R.string.events_list_cell_invited, count.toString()))
    }

    override fun setJoinedCount(count: Int) {
        binding.tabLayout.getTabAt(0)?.setText(getString(R.string.events_list_cell_joined, count.toString()))
    }

    override fun showGuestLists(
        event: Event,
        joined: ArrayList<EventContact>,
        invited: ArrayList<EventContact>,
        showInvited: Boolean
    ) {
        // childFragmentManager makes the two list pages children of this fragment, so they live
        // and die with it.
        adapter = FragmentTabAdapter(childFragmentManager)
        val joinedFragment = EventGuestListFragment.newInstance(
            0,
            event,
            joined
        )
        val invitedFragment = EventGuestListFragment.newInstance(
            1,
            event,
            invited
        )
        // The first titles use the counts stored on the event; setJoinedCount and setInvitedCount
        // replace them when the child lists report.
        adapter.addFragment(joinedFragment, getString(R.string.events_list_cell_joined, event.joined.toString()))
        adapter.addFragment(invitedFragment, getString(R.string.events_list_cell_invited, event.invited.toString()))
        joinedFragment.onChildToContainer(this)
        invitedFragment.onChildToContainer(this)

        binding.viewPager.adapter = adapter

        // currentTab is set directly because onPageSelected updates it only for hosts. This keeps
        // the menu choice in line with the page shown.
        if (showInvited) {
            // Show invited tab
            currentTab = 1
            binding.viewPager.currentItem = 1
        }// Else display joined, default tab.
    }

    override fun showProfileEmail(email: String?) {
        // The email may be null, in which case the field starts empty. The text entered on OK is
        // passed to requestSendGuestList.
        DialogManager.showPrefilledInputDialog(
            context,
            getString(R.string.app_guestlist_guestlist),
            getString(R.string.app_guestlist_send_copy),
            R.string.action_cancel,
            R.string.action_ok,
            { presenter.requestSendGuestList(it) }, email
        )
    }


    companion object
}
