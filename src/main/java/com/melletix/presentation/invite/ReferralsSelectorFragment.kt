/*
 * Fragment that lets the user search address-book contacts and invite or remind them by SMS or a
 * WhatsApp share sheet, with the work split between this view and a SuggestedFriendsPresenter. The
 * presenter supplies the contact data and the error pipe. Each search query toggles the permission
 * buttons, filters the list and scrolls it to the top. Tapping a contact goes to
 * presenter.verifyPhoneAndInvite, and the presenter answers through the invite and remind
 * callbacks, which build the message text here. onViewCreated must run init before setupSearch,
 * and onDestroyView clears subscriptions before calling super.
 */
package com.melletix.presentation.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.utils.PackageUtils
import app.invite.model.ContactListItem
import app.bundle.ContactLists
import app.bundle.ContactsBaseView
import databinding.FragmentLimitedMultiContactSelectorBinding
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.show
import app.extensions.viewBinding
import io.reactivex.Flowable
import io.reactivex.Single
import app.rx.addTo
import app.invite.SuggestedFriendsPresenter
import app.typed.Typed

class ReferralsSelectorFragment : CachedViewFragment<SuggestedFriendsPresenter>(R.layout.fragment_limited_multi_contact_selector), ContactsBaseView.ContactsLoadingView, ContactsBaseView.ContactSelectionView, ContactsBaseView.ContactInvitationView, SuggestedFriendsPresenter.SuggestedFriendsView {
    /**
     * Created when the fragment is constructed, with this fragment passed in as the view it
     * reports to.
     */
    override val presenter: SuggestedFriendsPresenter = SuggestedFriendsPresenter.create(this)
    private val binding by viewBinding(FragmentLimitedMultiContactSelectorBinding::bind)
    override val screenName: String = "address_book"

    override fun setRefreshing(isRefreshing: Boolean) { binding.list.setSearchActive(isRefreshing) }
    override fun checkUserPhone(destinations: List<String>): Single<CheckUserPhoneResponse> = presenter.checkContacts(destinations)

    /**
     * If contact permission is already granted, the empty state reads "no contact found";
     * otherwise it shows the load hint.
     */
    override fun showError() {
        val errorTextId = if (binding.permissionButtons.hasPermission()) R.string.app_no_contact_found
        else R.string.nocontact_load_hint
        with(binding.list) { setEmptyStateDetail(getString(errorTextId)) }
    }

    override fun showEmptyState() { hideContacts() }

    /**
     * Uses the invitation labels, passes isSuggested and true as the last arguments, and builds
     * the text with getReferralMessage.
     */
    override fun inviteByWhatsApp(phone: String, url: String, rewardAmount: String?, isSuggested: Boolean, canRefer: Boolean) {
        logoutManager.showShareSheet(this, parentFragmentManager, getString(R.string.invite_via_whatsapp), getString(R.string.invite_via_SMS), phone, getReferralMessage(url, rewardAmount, canRefer), isSuggested, true)
    }

    override fun showEmpty() {
        binding.inputContainer.searchView.setNoContactsHint()
        showError()
    }

    override fun inviteBySms(phone: String, url: String, rewardAmount: String?, canRefer: Boolean) {
        logoutManager.sendSms(baseActivity, getReferralMessage(url, rewardAmount, canRefer), phone)
    }

    /**
     * With canRefer true and rewardAmount null, the no-reward text gets only the url. With a
     * reward, both the amount and the url are filled in. With canRefer false, the disabled text is
     * used and url and reward are ignored.
     */
    private fun getReferralMessage(url: String, rewardAmount: String?, canRefer: Boolean): String = if (canRefer) {
        if (rewardAmount == null) { resources.getString(R.string.link_landing_new_referral_no_reward, url) }
        else resources.getString(R.string.link_landing_new_referral, rewardAmount, url)
    } else resources.getString(R.string.link_landing_new_referral_mgm_disabled)

    /**
     * Reminders never mention a reward; only canRefer chooses between the two texts.
     */
    private fun getRemindMessage(url: String, canRefer: Boolean): String = if (canRefer) getString(R.string.app_remind_mgm, url) else getString(R.string.app_remind_mgm_disabled)

    /**
     * The isVisible check avoids queuing repeat posts, and post defers the hide until the view's
     * message queue runs.
     */
    private fun hideListWhenVisible() {
        with(binding.permissionButtons) {
            if (isVisible) {
                post { binding.permissionButtons.hide() }
            }
        }
    }

    private fun showListWhenHidden() {
        with(binding.permissionButtons) {
            if (!isVisible) {
                post { binding.permissionButtons.show() }
            }
        }
    }

    /**
     * Passing an empty query makes onQueryChanged show the permission buttons again.
     */
    private fun onClearSearch() {
        resetActivityState()
        onQueryChanged("")
    }

    /**
     * Frees the permission buttons and the list and search subscriptions; onDestroyView calls it
     * before super, while the binding can still be reached.
     */
    fun clearSearchState() {
        binding.permissionButtons.release()
        binding.list.clearDisposables()
        binding.inputContainer.searchView.clearDisposables()
    }

    fun init() {
        showBackButton()
        binding.permissionButtons.bind(this, baseActivity.resultDispatcher)
        binding.inputContainer.searchView.setUi(this, ::onClearSearch, baseActivity::finish, R.string.contact_search_hint)
        binding.inputContainer.searchView.run {
            // The stream ends when the fragment is destroyed. Queries that arrive while the
            // recycler is detached are dropped.
            searchInputStream().takeUntil(destroyed)
            .filter { !binding.list.isRecyclerDetached() }
            .subscribe {
                onQueryChanged(it)
                // Filters the list's current data against the new query inside the search view.
                binding.inputContainer.searchView.applyContacts(it, binding.list.data)
                binding.list.scrollToTop()
            }.addTo(disposables)
        }
        presenter.initSuggestedFriends(getString(R.string.suggested_friends_title))
    }

    override fun onItemSelected(listItemType: Typed) {
        // Only contact rows react. A missing phone becomes an empty string, and WhatsApp is
        // offered only if its package is installed.
        if (listItemType is ContactListItem) presenter.verifyPhoneAndInvite(destination = listItemType.phone.orEmpty(), isSuggestedFriend = false, isRemind = false, isWhatsApp = PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp"))
    }
    /**
     * The two branches cover every query: text hides the permission buttons and an empty query
     * shows them.
     */
    fun onQueryChanged(query: String) {
        when {
            query.isNotEmpty() -> hideListWhenVisible()
            query.isEmpty() -> showListWhenHidden()
        }
    }
    /**
     * Activates the search view and focuses it, then hides the keyboard so the field is focused
     * without the keyboard showing.
     */
    private fun setupSearch() {
        binding.inputContainer.searchView.run {
            activate()
            requestFocus()
            hideKeyboard(this)
        }
    }

    override fun setLoadingVisible(value: Boolean) { presenter.setLoadingState(value) }
    override fun showError(e: Throwable) { showFatalError(e) }
    /**
     * Opens the add-contacts screen in the invite flow configuration.
     */
    override fun showInitialLoading() { logoutManager.openAddContacts(baseActivity, AddContactsConfig.INVITE_FLOW) }
    override fun hideLoading2() { logoutManager.openStartScreen(baseActivity) }
    override fun showLoading() { binding.list.showLoader() }
    override fun hideLoading() { binding.list.hideLoader() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK answer to request 53114 is handled; every other result goes straight to
        // super. Missing boolean extras count as false, so nothing is created unless
        // args.is_invitation is true. The phone may still be null.
        if (requestCode == 53114 && resultCode == Activity.RESULT_OK) {
            val phone = data?.extras?.getString("args.phone")
            val isInvitation = data?.extras?.getBoolean("args.is_invitation") ?: false
            val isSuggested = data?.extras?.getBoolean("args.is_suggested") ?: false
            val isWhatsApp = data?.extras?.getBoolean("args.is_whatsapp") ?: false
            if (isInvitation) {
                presenter.createPendingReferral(phone, isSuggested, isWhatsApp)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        clearSearchState()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setupSearch()
    }

    /**
     * Re-applies the current search text so the permission buttons match it after the lists
     * change.
     */
    override fun showItems(lists: ContactLists) {
        binding.inputContainer.searchView.onContactsChanged(lists)
        onQueryChanged(binding.inputContainer.searchView.text.toString())
    }

    override fun showContacts() {
        // Resets only while the search field holds text.
        if (!binding.inputContainer.searchView.text.isNullOrEmpty()) { resetActivityState() }
    }

    /**
     * Also reached from showEmptyState, so an empty state triggers a reload of suggested friends.
     */
    override fun hideContacts() {
        presenter.reloadSuggestedFriends()
    }

    override fun showContacts(filteredContacts: List<Typed>) {
        binding.list.updateContacts(filteredContacts, true)
    }

    override fun showSmsInvite(phone: String, url: String, canRefer: Boolean) { logoutManager.sendSms(baseActivity, getRemindMessage(url, canRefer), phone) }
    override fun showWhatsAppInvite(phone: String, url: String, canRefer: Boolean) { logoutManager.showShareSheet(this, parentFragmentManager, getString(R.string.remind_via_whatsapp), getString(R.string.remind_via_SMS), phone, getRemindMessage(url, canRefer), false, false) }
    override fun onContactSelected(contact: Contact) { }
    /**
     * Filtering is done by the presenter, not here.
     */
    override fun showInvitations(filtered: List<Typed>, query: String) { presenter.filterContacts(filtered, query) }
    override fun showPermissionGranted() { presenter.disposeRequests() }
    override fun getErrorPipe(): Flowable<Throwable> = presenter.getErrors()
    override fun showCanRefer(canRefer: Boolean) {
        // An item is selectable when it is null, or when it is both from a supported country and
        // referable. A tap passes its lambda arguments to verifyPhoneAndInvite in order, plus the
        // WhatsApp install check.
        binding.list.initLimited(this, baseActivity.windowManager, { item: ContactListItem? -> item == null || (item.isFromSupportedCountry && item.isReferable) }, binding.permissionButtons.hasPermission(), { phone, isSuggested, canRefer ->
            presenter.verifyPhoneAndInvite(phone, isSuggested, canRefer, isWhatsApp = PackageUtils.isPackageInstalled(baseActivity, "com.whatsapp"))
        }, presenter::openCountriesWebview, canRefer)
    }

    /**
     * The suggested-friends title is passed to the presenter along with the request for the
     * sections.
     */
    override fun getDataPipe(): Flowable<List<Typed>> = presenter.loadReferableSections(getString(R.string.suggested_friends_title))
    override fun openWebview(url: String) {
        // Opens with request code 11521; onActivityResult does not handle that code itself.
        logoutManager.openWebViewForResult(this, getString(R.string.invite_address_book_why_only_europe), WebViewInfo(url), 11521)
    }
}
