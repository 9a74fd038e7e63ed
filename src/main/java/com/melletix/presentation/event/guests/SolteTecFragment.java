/*
 * Shows an event's guests in two tabs, joined at index 0 and invited at index 1, built from the
 * event and guest lists in the host activity's intent extras. Only when the event's current states
 * include HOSTING does it add an options menu whose contents follow the selected tab: a guest list
 * action on the joined tab and a reminder action on the invited tab. Menu actions call the
 * repositories through RxJava, deliver results on the main thread and register each subscription
 * with the fragment's disposables. Each tab fragment is handed this fragment through
 * forwardChildEvent, and onEventUpdated refreshes the counts in both tab titles.
 */
package com.melletix.presentation.event.guests;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.emotional.FragmentTabAdapter;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment;
import app.binding.SolteTecBinding;
import app.ui.util.ViewDisposables;
import app.datetime.EventPresenter;
import app.profile.ProfileRepository;
import app.events.logic.EventRepository;

import com.google.android.material.snackbar.Snackbar;
import com.melletix.R;
import com.melletix.data.model.EmptyResponse;
import com.melletix.data.model.event.Event;
import com.melletix.data.model.event.EventContact;
import com.melletix.data.model.event.EventState;
import com.melletix.data.model.profile.Profile;
import com.melletix.utils.DialogManager;
import com.melletix.utils.NotificationHelper;
import com.melletix.utils.ViewUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class SolteTecFragment extends BaseFragment implements GuestsPresenter.Listener {

    /**
     * Both lists come from the intent extras; onPrepareOptionsMenu calls isEmpty on them, so they
     * must be non-null once the menu is shown.
     */
    private ArrayList<EventContact> invitedGuests;
    private ArrayList<EventContact> joinedGuests;

    /**
     * Read from "arg.tab_to_show"; when true, setupViewPager opens the invited tab first.
     */
    private boolean showInvitedTab = false;
    /**
     * Decides which menu resource is inflated and which items are prepared. It changes on page
     * swipes only while hosting.
     */
    private int selectedTab = 0;
    private SolteTecBinding binding;
    private Event event;
    private ProfileRepository profileStore;
    private FragmentTabAdapter pagerAdapter;
    private EventPresenter eventService;
    private EventRepository guestlistService;

    /**
     * Computed once in setupViews from the clock at that moment and not recomputed later.
     */
    private boolean isHosting = false;

    private AnalyticsTracker analytics = AnalyticsTracker.Companion.getInstance();

    /**
     * Runs after onCreateView, so the event has already been read by the time setupViews checks
     * hosting and builds the tabs.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments come from the activity intent rather than fragment arguments. The extras must
        // be present, because readArguments reads from them directly.
        readArguments(getBaseActivity().getIntent().getExtras());
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_event_guests, container, false);

        return binding.getRoot();
    }

    private void setupViews() {

        isHosting = checkIsHosting();

        // Non-hosts never request a menu, so the menu callbacks below only run for hosts.
        if (isHosting) {
            setHasOptionsMenu(true);
        }


        profileStore = ProfileRepository.Companion.create();
        eventService = EventPresenter.Factory.create();
        guestlistService = EventRepository.Companion.create();


        getBaseActivity().setSupportActionBar(binding.toolbar);
        showBackButton();
        binding.toolbar.setTitle(R.string.events_guest_list_title);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The toolbar and tab strip get the same elevation so they sit at one height.
        int toolBarElevation = getResources().getDimensionPixelSize(R.dimen.app_bar_elevation);
        ViewCompat.setElevation(binding.toolbar, toolBarElevation);
        ViewCompat.setElevation(binding.tabLayout, toolBarElevation);

        // The adapter must be attached before setupWithViewPager, which takes the tab titles from
        // it.
        setupViewPager(binding.viewPager);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the new page and invalidating the menu makes the menu be rebuilt with
                // the resource for that tab. For example, swiping to page 1 switches to the
                // reminder menu.
                if (isHostingEvent(SolteTecFragment.this)) {
                    setSelectedTab(SolteTecFragment.this, position);
                    baseActivity.invalidateOptionsMenu();
                }
            }
        });

    }

    private void onNavigationClick(final View v) {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onEventUpdated(Event event) {
        // Titles are set both in the adapter and on the visible tabs. With 3 joined guests, tab 0
        // gets the joined string formatted with "3".
        this.event = event;
        pagerAdapter.updateTitle(0, getString(R.string.events_list_cell_joined, String.valueOf(event.getJoined())));
        pagerAdapter.updateTitle(1, getString(R.string.events_list_cell_invited, String.valueOf(event.getInvited())));

        binding.tabLayout.getTabAt(0).setText(getString(R.string.events_list_cell_joined, String.valueOf(event.getJoined())));
        binding.tabLayout.getTabAt(1).setText(getString(R.string.events_list_cell_invited, String.valueOf(event.getInvited())));

    }

    /**
     * The keys must match those the caller puts in the intent. A missing boolean defaults to
     * false, which keeps the joined tab selected.
     */
    private void readArguments(final Bundle extras) {

        event = extras.getParcelable("arg.event");
        joinedGuests = extras.getParcelableArrayList("arg.joined");
        invitedGuests = extras.getParcelableArrayList("arg.invitedPeople");
        showInvitedTab = extras.getBoolean("arg.tab_to_show");

    }

    /**
     * The email may be null when the profile failed to load. The text confirmed in the dialog is
     * passed to sendGuestlistTo.
     */
    private void showSendGuestlistDialog(final String email) {
        DialogManager.showPrefilledInputDialog(getContext(),
                getString(R.string.app_guestlist_guestlist),
                getString(R.string.app_guestlist_send_copy),
                R.string.action_cancel,
                R.string.action_ok,
                this::sendGuestlistTo,
                email);
    }

    /**
     * Calls the guest list repository with the event id and the entered email on a new thread and
     * handles the result on the main thread. Success shows a snackbar and tracks completion, and
     * any failure goes to showFatalError.
     */
    private void sendGuestlistTo(final String email) {
        ViewDisposables.disposeBy(
                guestlistService.removeGuestByEmail(event.getId(), email)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onGuestlistSent, this::showFatalError),
                getDisposables());

    }

    private void onGuestlistSent(final EmptyResponse response) {
        NotificationHelper.INSTANCE.showColoredSnackbar(getView(), getString(R.string.app_guestlist_success_sent), Snackbar.LENGTH_LONG);

        analytics.trackCompleted("Event: Guestlist - Send guestlist - Completed", new HashMap<>(), true, "");
    }

    private void setupViewPager(final ViewPager viewPager) {
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // Indices 0 and 1 match the tab order that onEventUpdated and selectedTab rely on.
        final SolteTecFragment2 joinedFragment = SolteTecFragment2.Companion.newInstance(0, event, joinedGuests);
        final SolteTecFragment2 invitedFragment = SolteTecFragment2.Companion.newInstance(1, event, invitedGuests);

        pagerAdapter.addFragment(joinedFragment, getString(R.string.events_list_cell_joined, String.valueOf(event.getJoined())));
        pagerAdapter.addFragment(invitedFragment, getString(R.string.events_list_cell_invited, String.valueOf(event.getInvited())));

        joinedFragment.forwardChildEvent(this);
        invitedFragment.forwardChildEvent(this);

        viewPager.setAdapter(pagerAdapter);

        // selectedTab is set together with the page, because setting the item here may not reach
        // the page listener, which is added only after this method returns.
        if (showInvitedTab) {
            selectedTab = 1;
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Tab 0 inflates the guest list menu, and any other tab inflates the reminder menu.
        if (selectedTab == 0) {
            inflater.inflate(R.menu.event_guestlist, menu);
        } else {
            inflater.inflate(R.menu.event_reminder, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {

        if (selectedTab == 0) {
            final MenuItem guestlistItem = menu.findItem(R.id.action_guestlist);
            // With no joined guests, the action is disabled and shows its disabled icon.
            if (joinedGuests.isEmpty()) {
                guestlistItem.setEnabled(false);
                guestlistItem.setIcon(R.drawable.ic_guestlist_disabled);
            } else {
                guestlistItem.setEnabled(true);
                guestlistItem.setIcon(R.drawable.ic_guestlist);
            }
        } else {
            final MenuItem reminderMenu = menu.findItem(R.id.main_menu_event_reminder);
            // With nobody invited, the reminder menu is hidden entirely.
            if (invitedGuests.isEmpty()) {

                reminderMenu.setVisible(false);
            } else {
                reminderMenu.setVisible(true);
                MenuItem reminderItem = menu.findItem(R.id.action_reminder);
                String title = reminderItem.getTitle().toString();
                SpannableString s = new SpannableString(title);
                // The item stays enabled either way, so a tap still reaches onOptionsItemSelected.
                // Only the title color and icon alpha change: 255 is fully opaque, while 75 is
                // about 29 percent.
                if (event.getCanRemindInvited()) {
                    s.setSpan(new ForegroundColorSpan(ViewUtils.getThemeColor(baseActivity, R.attr.colorControlNormal)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    reminderItem.getIcon().setAlpha(255);
                } else {
                    s.setSpan(new ForegroundColorSpan(ViewUtils.getThemeColor(baseActivity, R.attr.disabledColor)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    reminderItem.getIcon().setAlpha(75);
                }
                reminderItem.setTitle(s);

            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_guestlist) {
            sendGuestlist();
        } else if (itemId == R.id.action_reminder) {
            // A tap on an unavailable reminder explains why instead of sending anything.
            if (event.getCanRemindInvited()) {
                showReminderConfirm();
            } else {
                showReminderUnavailableDialog();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the profile to prefill the dialog with the user's email.
     */
    private void sendGuestlist() {

        ViewDisposables.disposeBy(
                profileStore.profile()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onProfileLoaded, this::onProfileError),
                getDisposables());
    }

    private void onProfileError(final Throwable throwable) {
        // A failed profile load still opens the dialog, just without a prefilled address.
        showSendGuestlistDialog(null);
    }

    private void onProfileLoaded(final Profile profile) {
        showSendGuestlistDialog(profile.getEmail());
    }

    /**
     * Calls the guest list repository with the event id and handles the result on the main thread.
     */
    private void sendReminder() {

        ViewDisposables.disposeBy(
                guestlistService.cancelRegistration(event.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onReminderSent, this::showFatalError),
                getDisposables());
    }

    private void onReminderSent(final EmptyResponse response) {
        // Clearing the flag and invalidating the menu redraws the reminder item dimmed. Later taps
        // then show the unavailable dialog without a new event load.
        event.setCanRemindInvited(false);
        baseActivity.invalidateOptionsMenu();
        analytics.trackCompleted("Event: Guestlist - Remind - Completed", new HashMap<>(), true, "");
    }

    private void showReminderConfirm() {
        // takeUntil stops the dialog result once the fragment is destroyed. The filter lets only
        // the positive choice go on to sendReminder.
        ViewDisposables.disposeBy(
                DialogManager.showTitledOkCancelDialog(getContext(),
                        getString(R.string.app_event_remind),
                        getString(R.string.app_event_remind_confirm),
                        getString(R.string.action_yes),
                        getString(R.string.app_requests_action_no))
                        .takeUntil(this.getDestroyed())
                        .filter(SolteTecFragment::isPositive)
                        .subscribe(this::onReminderConfirmed, this::showFatalError),

                getDisposables());
    }

    private void onReminderConfirmed(final DialogManager.Option option) {
        sendReminder();
    }

    private static boolean isPositive(final DialogManager.Option option) {
        return option == DialogManager.Option.POSITIVE;
    }

    private void showReminderUnavailableDialog() {
        DialogManager.showConfirmCallbackDialog(getContext(),
                getString(R.string.app_event_remind),
                getString(R.string.err_remind_not_available),
                getString(R.string.action_ok),
                SolteTecFragment::onDialogAcknowledged);
    }

    /**
     * The dialog only informs, so acknowledging it does nothing.
     */
    private static void onDialogAcknowledged(final Void aVoid) {

    }

    private boolean checkIsHosting() {
        // The states are evaluated at the current time, so the same event can count as hosting or
        // not depending on when the view is set up.
        return event.getAllEventStates(System.currentTimeMillis()).contains(EventState.HOSTING);
    }

    /**
     * These static helpers let the anonymous page listener read and write the fragment's fields.
     */
    private static boolean isHostingEvent(SolteTecFragment fragment) {
        return fragment.isHosting;
    }

    private static void setSelectedTab(SolteTecFragment fragment, int tab) {
        fragment.selectedTab = tab;
    }
}
