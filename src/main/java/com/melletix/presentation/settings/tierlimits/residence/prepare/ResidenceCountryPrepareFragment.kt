/*
 * Fragment for the residence-country preparation screen: it adds a back button to the nav bar and
 * wires the confirm button, whose click reports RESULT_OK to the hosting activity and then closes
 * it.
 */
package com.melletix.presentation.settings.tierlimits.residence.prepare

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import databinding.FragmentResidenceCountryPrepareBinding
import app.extensions.viewBinding
import ui.presenter.ViewPresenter
import app.ui.util.setOnClickListenerSafe

class ResidenceCountryPrepareFragment :
    CachedViewFragment<ViewPresenter>(
        R.layout.fragment_residence_country_prepare
    ), ViewPresenter.View2 {

    override val screenName: String? = null

    override val presenter = ViewPresenter.create(this)

    private val binding: FragmentResidenceCountryPrepareBinding by viewBinding(FragmentResidenceCountryPrepareBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Настройка NavBar
        binding.navbar.addLeftBackButton()
        // Настройка кнопки подтверждения
        setupConfirmButton()
    }

    private fun setupConfirmButton() {
        binding.confirm.setOnClickListenerSafe { onConfirmClick(it) }
    }

    private fun onConfirmClick(v: View) {
        // The result is set before finish so a caller waiting for a result sees the confirmation;
        // leaving through the back button never reaches this line, so only confirm reports
        // RESULT_OK.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

}
