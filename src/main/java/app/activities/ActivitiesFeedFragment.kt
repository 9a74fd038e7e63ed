/*
 * Shows a friends feed in a RecyclerView with pull-to-refresh, plus an empty-state panel whose
 * button asks for contacts permission. User actions and permission results go to
 * FriendsFeedPresenter. The presenter calls back through the view methods to toggle the spinner,
 * swap the list and the empty panel, submit items, and navigate or share. On view creation the
 * views are wired first, then the permission helper starts listening, and then the feed loads with
 * the current grant state and the adapter's positionFlow.
 */
package app.activities

import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewMvpFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.home.cells.EmptyStateAdapter
import app.home.cells.FeedElemAdapter
import app.home.cells.FriendsCarouselAdapter
import app.permission.ContactsPermissionPresenter
import app.permission.ContactsPermissionPresenter.ContactsPermissionView
import app.preferences.UserPreferences
import app.ui.anim.ViewAnimations
import android.app.Activity
import android.os.Bundle
import android.view.View
import com.melletix.R
import com.melletix.databinding.FragmentActivitiesFeedBinding
import com.melletix.utils.NotificationHelper

class ActivitiesFeedFragment : CachedViewMvpFragment<FriendsFeedPresenter>(R.layout.fragment_activities_feed),
    FriendsFeedPresenter.FriendsFeedView, ContactsPermissionView {

    override val presenter = FriendsFeedPresenter.create(this)

    private val binding by viewBinding(FragmentActivitiesFeedBinding::bind)
    /**
     * Combines three delegate adapters. Like taps pass the pair's first and second values to the
     * presenter. Both deep-link callbacks use onDeepLink; the one-argument form sends an empty
     * user argument.
     */
    private val adapter = PagingDelegateAdapter(
        FeedElemAdapter(
            { presenter.onLikeRequested(it.first, it.second) },
            { deep, user -> presenter.onDeepLink(deep, user) },
            { deep -> presenter.onDeepLink(deep, "") }
        ),
        FriendsCarouselAdapter(),
        EmptyStateAdapter()
    )

    /**
     * Built with this fragment as its view. Its isGranted value is read on the initial load and on
     * every pull-to-refresh.
     */
    private var inviteHelper: ContactsPermissionPresenter = ContactsPermissionPresenter(this, UserPreferences.get())

    // ********************** INIT METHODS START ********************************* //

    private fun initInviteState() {
        // Hooks the helper to the host activity's result dispatcher and then starts listening for
        // the permission answer.
        inviteHelper.listenForDelegate(baseActivity.resultDispatcher)
        inviteHelper.listenForPermission()
    }

    private fun setupViews() {
        binding.recycler.layoutManager = LinearLayoutManager(hostActivity)
        binding.recycler.adapter = adapter
        // Each pull-to-refresh gives the presenter the current grant state rather than a value
        // cached at startup.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.setRefreshing(inviteHelper.isGranted)
        }

        binding.emptyState.setButtonClick {
            inviteHelper.requestPermission()
        }
    }

    // ******************** VIEW METHODS START ************************************** //

    override fun showOwnProfileLink() {
        ViewAnimations.gentleShake(binding.recycler)
    }

    override fun clearFeed() {
        // Empties the items and moves the tracked position back to 0, so the position flow starts
        // again from the top.
        adapter.reset()
        adapter.updatePosition(0)
    }

    override fun dismissPrompt() {
        navigator.openStartScreen(hostActivity)
    }

    override fun shareReferral(emptySuggestions: Boolean, phone: String, shareText: String) {
        // If there are no suggestions, a share sheet offers WhatsApp and SMS. Otherwise an SMS
        // goes straight to the phone number. In both cases the invite is logged with true and this
        // flag.
        if (emptySuggestions) {
            navigator.showShareSheet(
                this,
                fragmentManager,
                getString(R.string.invite_via_whatsapp),
                getString(R.string.invite_via_SMS),
                phone,
                shareText,
                true,
                true
            )
        } else {
            navigator.sendSms(hostActivity, shareText, phone)
        }
        presenter.logFriendsInvite(true, emptySuggestions)
    }

    override fun showLoading() {
        binding.recycler.show()
        binding.emptyState.hide()
    }

    override fun navigateTo(deepLink: String) {
        navigator.openDeeplink(hostActivity, deepLink)
    }

    override fun setPermissionState(result: Boolean, permissionStatus: String) {
        // If granted, the presenter observes the adapter's position flow. Otherwise the status
        // "dont_remind_dialog" goes to onContactsNever and any other status to onContactsDenied.
        // Both denial paths show the same snackbar.
        if (result) {
            presenter.bindPageObserver(this.adapter.positionFlow)
        } else {
            if (permissionStatus == "dont_remind_dialog") {
                presenter.onContactsNever()
            } else {
                presenter.onContactsDenied()
            }

            NotificationHelper.showColoredSnackbar(
                view,
                getString(R.string.error_permission_not_granted),
                1
            )
        }
    }

    override fun onEmptyState() {
        presenter.hideSuggestions()
    }

    fun currentActivity(): Activity = hostActivity

    override fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showProgress() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showFeed(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    override fun hideContactsCard() {
        // The reverse of showLoading: hides the list and shows the empty panel.
        binding.recycler.hide()
        binding.emptyState.show()
    }

    // ******************** VIEW METHODS END ************************************** //

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        initInviteState()
        // Runs after setupViews, so the recycler already has its adapter when items arrive.
        presenter.refreshFeed(inviteHelper.isGranted, adapter.positionFlow)
    }


    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun onSuggestionsLoaded() {
        presenter.showWithSuggestions()
    }

    companion object {
        /**
         * Takes no arguments; the fragment needs no bundle.
         */
        fun create(): ActivitiesFeedFragment = ActivitiesFeedFragment()
    }
}
