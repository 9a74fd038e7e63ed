package com.melletix.presentation.privacy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.databinding.FragmentPrivacyBinding
import com.melletix.utils.DialogManager
import app.extensions.filterDataIntents
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.privacy.PrivacyBottomSheet
import app.privacy.PrivacyPresenter
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class PrivacyFragment : CachedViewFragment<PrivacyPresenter>(R.layout.fragment_privacy), PrivacyPresenter.PrivacyView {

    private val binding by viewBinding(FragmentPrivacyBinding::bind)

    override val presenter = PrivacyPresenter.create(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the switch listener is attached, so any showPrivacy call made
        // synchronously here does not reach onPrivacyToggled.
        presenter.loadInitialState()
        setupListeners()
        bindActivityStreams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showSkeleton() {
        val headerText = getString(R.string.compliant_feed_settings_title)
        binding.toolbar.title = headerText
        val descriptionText = getString(R.string.compliant_feed_settings_description)
        binding.header.text = descriptionText
        val defaultPrivacyText = getString(R.string.compliant_feed_settings_default_share)
        binding.defaultPrivacyTitle.text = defaultPrivacyText
        // The skeleton shows the switch and hides the picker text.
        binding.defaultPrivacySwitch.show()
        binding.defaultPrivacyVisibility.hide()
    }

    override fun showPrivacy(privacy: String?) {
        binding.defaultPrivacyVisibility.text = getString(R.string.action_change)
        // Only the exact string "PUBLIC" turns the switch on. Null or any other value leaves it
        // off.
        binding.defaultPrivacySwitch.isChecked = privacy == "PUBLIC"
    }

    /**
     * Null or any value other than "PUBLIC" is shown as private.
     */
    override fun showDefaultPrivacy(privacy: String?) {
        // The tag holds the current default privacy. The picker result stream drops a choice equal
        // to it, so picking the current value again raises no prompt.
        binding.defaultPrivacyVisibility.setTag(privacy)
        val privacyText =
            if (privacy == "PUBLIC") getString(R.string.action_public) else getString(
                R.string.action_private
            )
        binding.defaultPrivacyVisibility.text = privacyText
    }

    override fun showContacts(blockedUsers: List<Contact>) {
        logoutManager.openBlockedUsers(baseActivity, blockedUsers)
    }

    override fun showContactCount(contacts: Int) {
        val contactCount = when (contacts) {
            0 -> getString(R.string.app_state_none)
            else -> {
                // Click handlers are wired only for a nonzero count, and are set again on every
                // such call, replacing the earlier ones.
                setupBlockedUsersSection()
                contacts.toString()
            }
        }
        binding.blockedUsersVisibility.text = contactCount
    }

    override fun showPrompt(privacy: String) {
        val message =
            if (privacy == "PUBLIC") R.string.app_privacy_future_public else R.string.app_privacy_future_private

        DialogManager.showCancelableDialog(
            baseActivity,
            getString(R.string.app_popup_change_privacy),
            getString(message),
            getString(R.string.action_ok),
            getString(R.string.action_cancel),
            true
        )
            .filter { option -> option == DialogManager.Option.POSITIVE }
            .subscribe({
                // This runs only for the positive option. Cancel or dismissal leaves the default
                // privacy unchanged.
                presenter.updateDefaultPrivacy(privacy)
            }, {
                // Dialog errors are ignored
            })
            .addTo(disposables)
    }

    override fun showSearchResults(privacy: String) {
        val message =
            if (privacy == "PUBLIC") R.string.app_privacy_previous_public else R.string.app_privacy_previous_private

        DialogManager.showCancelableDialog(
            baseActivity,
            getString(R.string.app_popup_change_privacy),
            getString(message),
            getString(R.string.action_ok),
            getString(R.string.action_cancel),
            true
        )
            .filter { option -> option == DialogManager.Option.POSITIVE }
            .subscribe({
                // As with the default prompt, only a positive answer applies the change to
                // previous transactions.
                presenter.updatePreviousTxPrivacy(privacy)
            }, {
                // Dialog errors are ignored
            })
            .addTo(disposables)
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun reloadContactList() {
        logoutManager.showBottomSheet(this, parentFragmentManager)
    }

    /**
     * This disables the three interactive controls while a request runs. hideProgress must
     * re-enable the same set.
     */
    override fun showProgress() {
        binding.defaultPrivacyVisibility.isEnabled = false
        binding.previousTxVisibility.isEnabled = false
        binding.blockedUsersCard.isEnabled = false
        binding.loading.root.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.defaultPrivacyVisibility.isEnabled = true
        binding.previousTxVisibility.isEnabled = true
        binding.blockedUsersCard.isEnabled = true
        binding.loading.root.visibility = View.GONE
    }

    private fun bindActivityStreams() {
        // Result of the default privacy picker
        onOkActivityResultForCode(10139)
            .filterDataIntents()
            .filter { it.getStringExtra("arg_visibility") != null }
            .map { it.getStringExtra("arg_visibility") }
            .filter { privacy -> binding.defaultPrivacyVisibility.tag != privacy }
            .subscribe({ privacy ->
                presenter.displayMessage(privacy)
            }, {
                showFatalError(it)
            })
            .addTo(disposables)
        // Result of the previous transactions privacy picker
        onOkActivityResultForCode(10140)
            .filterDataIntents()
            .filter { it.getStringExtra("arg_visibility") != null }
            .map { it.getStringExtra("arg_visibility") }
            .subscribe({ privacy ->
                presenter.searchContacts(privacy)
            }, {
                showFatalError(it)
            })
            .addTo(disposables)

        // Result of the blocked users screen
        onOkActivityResultForCode(15215)
            .filterDataIntents()
            .map { it.getBooleanExtra("arg.blocked.users.empty", false) }
            .filter { blockedUsersEmpty -> blockedUsersEmpty }
            .subscribe({
                // Clickability is cleared here because showContactCount(0) only changes the text
                // and leaves the handlers from setupBlockedUsersSection attached.
                binding.blockedUsersVisibility.setClickable(false)
                binding.blockedUsersCard.setClickable(false)
                presenter.clearContacts()
                showContactCount(0)
            }, {
                showFatalError(it)
            })
            .addTo(disposables)
    }

    @SuppressLint("RxSubscribeOnError")
    private fun setupListeners() {
        binding.defaultPrivacyVisibility.setOnClickListenerSafe {
            presenter.reloadContacts()
        }
        binding.previousTxVisibility.setOnClickListenerSafe {
            val privacyBottomSheet =
                PrivacyBottomSheet.factory.create()
                    .apply {
                        setCancelable(true)
                        // Code 10140 must match the stream in bindActivityStreams that hands the
                        // choice to searchContacts.
                        setTargetFragment(this@PrivacyFragment, 10140)
                    }
            privacyBottomSheet.show(parentFragmentManager, privacyBottomSheet.tag)
        }
        // Setting isChecked from showPrivacy also fires this listener, so a state update reaches
        // onPrivacyToggled as if the user had toggled the switch.
        binding.defaultPrivacySwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.onPrivacyToggled(isChecked)
        }
        binding.toolbar.setupBackNavigation()
    }

    @SuppressLint("RxLeakedSubscription", "RxSubscribeOnError", "CheckResult")
    private fun setupBlockedUsersSection() {
        binding.blockedUsersVisibility.setClickable(true)
        binding.blockedUsersVisibility.setFocusable(true)
        binding.blockedUsersCard.setOnClickListenerSafe {
            presenter.notifyContacts()
        }
        binding.blockedUsersVisibility.setOnClickListenerSafe {
            presenter.notifyContacts()
        }
    }
}
