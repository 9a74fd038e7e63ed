/*
 * Shows the user's bank account details: an IBAN row, a fixed SWIFT row and a statements button
 * that can be hidden. onViewCreated wires the toolbar and row clicks, then asks
 * ProfileBankPresenter to load the IBAN and set up the statements button. The ProfileBankView
 * callbacks showIban, setStatementsVisible, openAccountDetails and openStatements update the rows
 * or navigate. Navigation goes through logoutManager. Back either finishes the activity or leaves
 * through logoutManager, depending on an intent flag.
 */
package com.melletix.presentation.settings.menu.my_account_details

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.base.BackPressHandler
import app.base.CachedViewFragment
import app.extensions.copyToClipboard
import app.extensions.viewBinding
import app.profile.bank.ProfileBankPresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentMyAccountDetailsBinding
import com.melletix.utils.BiometricEncryptor

class MyAccountDetailsFragment : CachedViewFragment<ProfileBankPresenter>(R.layout.fragment_my_account_details),
    ProfileBankPresenter.ProfileBankView, BiometricEncryptor.BiometricView, BackPressHandler {

    companion object {
        const val ARG_DO_NOT_BACK = "arg.my.account.do.not.back"
    }

    override val screenName: String
        get() = "my_account_details"

    override val presenter = ProfileBankPresenter.create(this)

    val presenterImpl: ProfileBankPresenter
        get() = presenter

    /**
     * Read lazily from the hosting activity's intent on first use, when the fragment is attached.
     * Missing extras give false, so back then just finishes the activity.
     */
    private val doNotGoBack by lazy {
        baseActivity.intent?.extras?.getBoolean(ARG_DO_NOT_BACK) ?: false
    }

    private val binding by viewBinding(FragmentMyAccountDetailsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // Installed before any data is requested, so that later visibility changes inside
        // settingsContainer animate.
        setupLayoutTransition()
        setupStatementsClick()
        initSwiftView()
        setupIbanAndSwiftClicks()

        requestDetails()
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            addLeftBackButton { onBackPressed() }
            addRightIcon(R.drawable.ic_help_br).setOnClickListenerSafe { onHelpClick() }
        }
    }

    private fun setupStatementsClick() = with(binding) {
        statements.setOnClickListenerSafe { onStatementsClick() }
    }

    private fun setupIbanAndSwiftClicks() = with(binding) {
        ibanView.setOnClickListenerSafe { onIbanClick() }
        swiftView.setOnClickListenerSafe { onSwiftClick() }
    }

    private fun setupLayoutTransition() =
        binding.settingsContainer.setLayoutTransition(LayoutTransition())

    private fun initSwiftView() = with(binding) {
        presenterImpl.loadIban()
        // The SWIFT value is a fixed literal, while the IBAN text only arrives through showIban.
        swiftView.setDescription("VPLALT21XXX")
    }

    private fun requestDetails() {
        presenterImpl.setupStatementsButton()
    }

    override val stopSignal get() = destroyed

    override val fragment: Fragment get() = this

    override fun setStatementsVisible(visible: Boolean) {
        binding.statements.isVisible = visible
    }

    /**
     * Both branches return true, so every back press is consumed here. With the flag set, leaving
     * goes through logoutManager instead of closing the activity.
     */
    override fun onBackPressed(): Boolean {
        if (doNotGoBack) {
            logoutManager.leaveAccountDetails(baseActivity)
        } else {
            baseActivity.finish()
        }
        return true
    }

    private fun onHelpClick() {
        presenterImpl.onAccountDetailsClick()
    }

    private fun onStatementsClick() {
        presenterImpl.onStatementsClick()
    }

    private fun onIbanClick() {
        // Copies whatever the row shows at that moment, so a tap before showIban runs copies the
        // row's initial description.
        context.copyToClipboard(binding.ibanView.descriptionText)
    }

    private fun onSwiftClick() {
        context.copyToClipboard(binding.swiftView.descriptionText)
    }

    override fun showIban(iban: String) {
        binding.ibanView.setDescription(iban)
    }

    override fun openAccountDetails() {
        logoutManager.openAccountDetailsInfo(baseActivity)
    }

    override fun openStatements() {
        logoutManager.openStatements(baseActivity)
    }

}
