/*
 * Sets up the account details info screen: a back button on the nav bar, a title from a fixed key,
 * and an OK button that closes the screen by finishing the hosting activity.
 */
package com.melletix.presentation.settings.menu.my_account_details

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentMyAccountDetailsInfoBinding

class MyAccountDetailsInfoFragment : BaseFragment(R.layout.fragment_my_account_details_info) {

    private val binding: FragmentMyAccountDetailsInfoBinding by viewBinding(FragmentMyAccountDetailsInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.navBar.run {
            addLeftBackButton()
        }
        showAmountScreenTitle("account_details_info")

        binding.ctaOk.setOnClickListenerSafe { onOkClick() }
    }

    private fun onOkClick() {
        // Finishes the whole activity rather than popping this fragment.
        baseActivity.finish()
    }

}
