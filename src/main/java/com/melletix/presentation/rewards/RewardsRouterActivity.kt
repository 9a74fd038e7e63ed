/*
 * Routes entry into rewards while showing only a transparent layout. onCreate reads two flags from
 * the intent extras and passes them to RewardsEntryPresenter. The presenter calls back one view
 * method: open the rewards main screen and finish, start the enrollment tutorial for a result, or
 * navigate to logout. When the tutorial returns RESULT_OK, enrollment is reported to the
 * presenter, and any other tutorial result backs out of the router.
 */
package com.melletix.presentation.rewards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BasePresenterActivity
import com.melletix.R
import rewards2.RewardsEntryPresenter

class RewardsRouterActivity: BasePresenterActivity<RewardsEntryPresenter>(), RewardsEntryPresenter.RewardsEntryView {
    override val presenter = RewardsEntryPresenter.create(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)

        handleIntentExtras()
    }

    private fun handleIntentExtras() {
        val extras = intent.extras

        // Without extras the presenter is never called, so the router stays on its transparent
        // layout.
        if (extras != null) {
            // A missing deeplink flag counts as true, and a missing collected flag counts as
            // false.
            val navigateFromDeeplink = extras.getBoolean(ARG_NAVIGATE_FROM_DEEPLINK, true)
            val rewardsCollected = extras.getBoolean(ARG_REWARDS_COLLECTED, false)
            presenter.onRewardsStateChanged(navigateFromDeeplink, rewardsCollected)
        }
    }


    override fun showRewardsCard() {
        appManager.openRewardsMain(this)
        finish()
    }

    override fun showRewardsEnrollment() {
        startActivityForResult(RewardsTutorialActivity.createIntent(this), REQUEST_CODE_REWARDS_TUTORIAL)
    }

    override fun showCardUnavailable() {
        appManager.navigateToLogout(this)
    }

    // The router shows only a transparent layout, so there is no loading view to hide.
    override fun hideLoading() = Unit

    fun showHome() {
        appManager.openHomeScreen(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only the tutorial's request code is handled here, and every result is still passed on to
        // super.
        if(requestCode == REQUEST_CODE_REWARDS_TUTORIAL) {
            when(resultCode) {
                Activity.RESULT_OK -> presenter.onRewardsEnrolled()
                else -> onBackPressed()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val ARG_NAVIGATE_FROM_DEEPLINK = "arg.navigate_from_deeplink"
        private const val ARG_REWARDS_COLLECTED = "arg.rewards_collected"
        private const val REQUEST_CODE_REWARDS_TUTORIAL = 19117

        fun createIntent(context: Context, navigateFromDeeplink: Boolean, hasRewardsCollected: Boolean): Intent {
            return Intent(context, RewardsRouterActivity::class.java)
                .putExtra(ARG_NAVIGATE_FROM_DEEPLINK, navigateFromDeeplink)
                .putExtra(ARG_REWARDS_COLLECTED, hasRewardsCollected)
        }
    }

}
