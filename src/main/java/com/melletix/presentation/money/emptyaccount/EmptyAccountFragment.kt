package com.melletix.presentation.money.emptyaccount

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import com.melletix.R
import databinding.FragmentEmptyAccountBinding
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe

class EmptyAccountFragment : BaseFragment(R.layout.fragment_empty_account) {

  private val binding by viewBinding(FragmentEmptyAccountBinding::bind)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding.navBar.setupDefaults()
    // The only action on this screen logs the user out.
    binding.emptyStateAction.setOnClickListenerSafe(this::onActionClick)
  }

  private fun onActionClick(
    @Suppress("UNUSED_PARAMETER") view: View,
  ) {
    // Logout runs before finish so baseActivity is still live when handed to logoutManager.
    logoutManager.logout(baseActivity, 0, true)
    baseActivity.finish()
  }
}
