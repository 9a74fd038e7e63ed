/*
 * Runs the invite hub screen. When the presenter reports referrals enabled, it shows a two-tab
 * pager; when they are disabled, it shows an alert that closes the activity. onViewCreated reads
 * the host activity's intent extras, seeds the presenter, wires the toolbar icons and the invite
 * button, then subscribes to activity results. The presenter calls back through the
 * ReferralInviteView methods, which either navigate via logoutManager or ask a child tab's
 * presenter to refetch. The presenter is released when the view is destroyed.
 */
package com.melletix.presentation.invite

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.observeOnMain
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.google.android.material.tabs.TabLayoutMediator
import com.melletix.R
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.databinding.FragmentInviteBinding
import com.melletix.presentation.invite.invite_friends.ShareContext
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlert
import invite.sheet.InviteShareIntentData
import app.invite.InviteListFragment
import app.invite.InvitePagerAdapter
import app.invite.InvitePromoFragment
import app.invite.ReferralInvitePresenter

/**
 * @brief HUB fragment
 */
class InviteFragment : CachedViewFragment<ReferralInvitePresenter>(R.layout.fragment_invite), ReferralInvitePresenter.ReferralInviteView {
    companion object {
        /**
         * These keys must match InviteActivity's, because the values are read from that intent's
         * extras.
         */
        private const val ARG_PAGE_POSITION = "arg.page.position"
        private const val ARG_FORCE_SHARE = "args.force_share"
    }

    /**
     * Created on first use and kept for the fragment's lifetime.
     */
    private val adapter: InvitePagerAdapter by lazy {
        InvitePagerAdapter(this)
    }

    /**
     * Tab to select once the pager is attached. It defaults to 0, the promocode tab.
     */
    private var pagePosition: Int = 0
    /**
     * Copied into presenter.shareRequested in initViews.
     */
    private var forceShare = false
    private val binding: FragmentInviteBinding by viewBinding(FragmentInviteBinding::bind)

    /**
     * Child tab fragments found on demand. Both are cleared in onDestroyView.
     */
    private var childPresenter: InvitePromoFragment? = null
    private var secondaryPresenter: InviteListFragment? = null

    override val presenter = ReferralInvitePresenter.create(this)

    override fun openAddressBook() {
        logoutManager.showAddressBook(baseActivity)
    }

    override fun showReferralEnabled() {
        // The adapter is attached only here, so the pager stays empty until referrals are reported
        // enabled.
        binding.pager.adapter = adapter

        // Position 0 is labelled as the promocode tab, and every other position as my invites.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = if (position == 0) {
                getString(R.string.mgm_hub_promocode)
            } else {
                getString(R.string.mgm_hub_my_invites)
            }
        }.attach()
        // Called after attach, so pagePosition (for example 1 from createPageIntent) selects a tab
        // that now exists.
        binding.pager.setCurrentItem(pagePosition)
    }

    override fun showReferralDisabled() {
        // Pressing OK finishes the host activity, closing the hub.
        showAlert(
            baseActivity,
            FeedbackMessage(
                getString(R.string.mgm_disabled_error_message_title),
                getString(R.string.mgm_disabled_error_message),
            ),
            DialogPositiveButton(getString(R.string.action_ok), { baseActivity.finish() }),
        )
    }

    override fun sendInvite(
        url: String,
        referralCode: String,
        rewardAmount: String,
    ) {
        // Tags the share as a REFERRAL share before handing it to logoutManager.
        val shareData = InviteShareIntentData(ShareContext.REFERRAL, url, referralCode, rewardAmount)
        logoutManager.showInviteShare(this, shareData)
    }

    override fun shareReferralLink(
        url: String,
        referralCode: String,
        rewardAmount: String,
    ) {
        logoutManager.showReferralShare(this,referralCode,rewardAmount)
    }

    override fun openInviteFriends() {
        // If the promo tab has not been created yet, the lookup yields null and nothing is
        // fetched.
        childPresenter = childFragmentManager.fragments.filterIsInstance<InvitePromoFragment>().firstOrNull()
        childPresenter?.presenter?.fetchReferralData()
    }

    override fun openLearnMore() {
        // Same lookup as openInviteFriends, but for the list tab.
        secondaryPresenter = childFragmentManager.fragments.filterIsInstance<InviteListFragment>().firstOrNull()
        secondaryPresenter?.presenter?.fetchReferralData()
    }

    override fun openMgmMoreInfo(url: String, referralStatus: ReferralResponse) {
        logoutManager.showMgmMoreInfo(baseActivity,url,referralStatus)
    }

    /**
     * Drops the child references and releases the presenter before the base class tears down the
     * view.
     */
    override fun onDestroyView() {
        childPresenter = null
        secondaryPresenter = null
        presenter.release()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Values come from the host activity's intent rather than fragment arguments.
        readArguments(baseActivity.intent.extras)
        // initViews must run after readArguments, because it copies forceShare into the presenter.
        initViews()
        setupToolbar()
        bindActivityEvents()
    }

    private fun readArguments(args: Bundle?) {
        // A missing bundle or key both yield 0.
        pagePosition = args?.getInt(ARG_PAGE_POSITION, 0) ?: 0
        forceShare = args?.getBoolean(ARG_FORCE_SHARE) ?: false
    }

    fun initViews() {
        binding.toolbar.addLeftBackButton()
        binding.toolbar.elevation = binding.tabs.elevation
        // The flag is assigned before the local referral info starts loading.
        presenter.shareRequested = forceShare
        presenter.loadLocalReferralInfo()
    }

    fun setupToolbar() {
        binding.toolbar.apply {
            // The help icon opens more info, and the share icon shares the referral code.
            addRightIcon(R.drawable.ic_help_br).setOnClickListenerSafe {
                presenter.onMgmMoreInfoClick()
            }
            addRightIcon(R.drawable.ic_share_br).setOnClickListenerSafe {
                presenter.shareReferralCode()
            }
        }
        binding.invite.setOnClickListenerSafe {
            presenter.onInviteFromAddressBook()
        }
    }

    private fun bindActivityEvents() {
        // Any result for this request code triggers onLearnMore. Errors go to manageGenericError,
        // and the subscription is disposed with the fragment's disposables.
        onActivityResultForRequestCode(11172)
            .observeOnMain()
            .subscribe({ presenter.onLearnMore() }, ::manageGenericError)
            .addTo(disposables)

        // Unlike the subscription above, this one fires only on an OK result.
        onOkActivityResultForCode(9550)
            .observeOnMain()
            .subscribe({ presenter.onInviteFriends() }, ::manageGenericError)
            .addTo(disposables)
    }
}
