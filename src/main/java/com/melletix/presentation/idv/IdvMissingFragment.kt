/*
 * Shows the missing-identity prompt, whose confirm button reports to ReviewPresenter. When the
 * presenter answers through showReview, the user is logged out and the host activity finishes.
 */
package com.melletix.presentation.idv

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.databinding.FragmentIdvMissingBinding
import verification2.ReviewPresenter

class IdvMissingFragment : CachedViewFragment<ReviewPresenter>(com.melletix.R.layout.fragment_idv_missing),
    ReviewPresenter.ReviewView {

    override val presenter: ReviewPresenter = ReviewPresenter.create(this)

    private val binding by viewBinding(FragmentIdvMissingBinding::bind)

    private fun bindViews() {
        val subtitle1 = getString(com.melletix.R.string.KYC_missing_inapp_subtitle_1)
        val subtitle2 = getString(com.melletix.R.string.KYC_missing_inapp_subtitle_2)
        // The two subtitle strings are joined by a blank line into a single description.
        binding.info.setDescription(subtitle1 + "\n\n" + subtitle2)
        binding.action.setOnClickListenerSafe { presenter.onConfirm() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun showReview() {
        // The logout is forced before the hosting activity is finished.
        logoutManager.logout(
            baseActivity,
            forceLogoutAndGoToLogin = true
        )
        baseActivity.finish()
    }

}
