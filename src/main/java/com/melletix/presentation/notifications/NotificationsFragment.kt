package com.melletix.presentation.notifications

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.permission.NotificationPermissionPresenter
import app.preferences.UserPreferences
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentAddNotificationsBinding
import com.melletix.utils.SnackbarUtils
import rating.RatingDialogPresenter

class NotificationsFragment :
    CachedViewFragment<RatingDialogPresenter>(R.layout.fragment_add_notifications),
    RatingDialogPresenter.RatingDialogView, NotificationPermissionPresenter.NotificationPermissionView {

    /**
     * Created at construction, so it already exists when the view callbacks below use it.
     */
    override val presenter: RatingDialogPresenter = RatingDialogPresenter.factory(this)

    override val screenName: String = "contacts_onboarding"

    private val binding by viewBinding(FragmentAddNotificationsBinding::bind)

    /**
     * The tracker lives as long as this fragment instance and is released in onDetach.
     */
    private val tracker = NotificationPermissionPresenter(this, UserPreferences.get())

    override val hostActivity: Activity
        get() = baseActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        setupTracker()
    }

    private fun bindClickListeners() {
        binding.primaryButton.setOnClickListenerSafe { presenter.neverRemind() }
        binding.secondaryButton.setOnClickListenerSafe { presenter.remindLater() }
    }

    private fun setupTracker() {
        // Routes activity results through the host's dispatcher so the permission outcome reaches
        // setPermissionState.
        tracker.listenForDelegate(baseActivity.resultDispatcher)
        tracker.listenForPermission()
    }

    /**
     * A grant ends in RESULT_OK via onRateApp. A denial only shows a snackbar and leaves the
     * screen open.
     */
    override fun setPermissionState(granted: Boolean) {
        if (granted) {
            presenter.rateApp()
        } else {
            presenter.giveFeedback()
        }
    }

    override fun onRateApp() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun onGiveFeedback() {
        SnackbarUtils.showColoredSnackbar(view, getString(R.string.error_permission_not_granted), 1)
    }

    override fun onNeverRemind() {
        // RESULT_CANCELED versus RESULT_OK in onRateApp lets the caller tell a dismissal from a
        // grant.
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
    }

    override fun showError() {
        SnackbarUtils.showColoredSnackbar(view, getString(R.string.error_permission_not_granted), 1)
    }

    override fun hideDialog() {
        tracker.requestPermission()
    }

    override fun dismissPrompt() {
        logoutManager.openAppSettings(baseActivity)
    }

    override fun onDetach() {
        super.onDetach()
        tracker.dispose()
    }
}
