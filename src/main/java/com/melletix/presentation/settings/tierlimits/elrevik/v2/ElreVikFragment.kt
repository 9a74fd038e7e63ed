/*
 * Renders the consent info screen, whose content ElreVikContract decides; the fragment only shows
 * what it is told and reports clicks back. On view creation it reads the new-user and core-country
 * flags from the host activity's intent and hands them to presenter.createElreVik. It then builds
 * the nav bar with a back button and a help icon. The presenter fills the illustration by resource
 * ids and shows or hides the info list. It also picks which handler the single parentalButton
 * gets. Each CTA method replaces the listener set by an earlier one, so the last call wins.
 */
package com.melletix.presentation.settings.tierlimits.elrevik.v2

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import app.binding.SettingsScreenBinding
import app.extensions.viewBinding
import elrevik.ElreVikContract
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe

class ElreVikFragment :
    CachedViewFragment<ElreVikContract>(R.layout.fragment_parental_consent),
    ElreVikContract.ContractView {

    private val binding: SettingsScreenBinding by viewBinding(SettingsScreenBinding::bind)

    override val presenter: ElreVikContract = ElreVikContract.create(this)

    private val infoKey = "minor_odd2_consent_info"

    /**
     * Returns the fixed infoKey value on every read.
     */
    override val screenName: String get() {
        return infoKey
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments come from the host activity's intent. If there are no extras,
        // createElreVik is never called.
        baseActivity.intent.extras?.let(::readArguments)
        setupNavBar()
    }

    private fun setupNavBar() {
        with(binding.navbar) {
            addLeftBackButton()

            addRightIcon(R.drawable.ic_help_br)
                .setOnClickListenerSafe { presenter.bindSettings() }
        }
    }

    /**
     * Both flags default to false when their key is absent. The keys match those written by
     * ElreVikActivity.newIntent.
     */
    private fun readArguments(extras: Bundle) {
        val isNewUser = extras.getBoolean("arg.is_new_user", false)
        val isCoreCountry = extras.getBoolean("arg.is_core_country", false)

        presenter.createElreVik(isCoreCountry, isNewUser)
    }

    override fun onCancel() {
        logoutManager.showSheetT(this)
    }

    /**
     * Only the icon varies; the background and icon colours are always the same pumpkin pair.
     */
    override fun setIcon(icon: Int) {
        with(binding.informationIllustration) {
            setAvatarIcon(
                iconResourceId = icon,
                backgroundColorResourceId = R.color.pumpkin_light,
                iconColorResourceId = R.color.pumpkin_main
            )
        }
    }

    override fun setTitle(title: Int) {
        binding.informationIllustration.setTitle(getString(title))
    }

    override fun setDescription(description: Int) {
        binding.informationIllustration.setDescription(getString(description))
    }

    override fun setButton(button: Int) {
        with(binding.informationIllustration) {
            setButtonText(getString(button))
            // Each call replaces the illustration's click handler, which always routes to
            // onInfoButtonClicked.
            setButtonClick { presenter.onInfoButtonClicked() }
        }
    }

    override fun showInfoList() {
        binding.infoList.visibility = View.VISIBLE
    }

    /**
     * GONE also removes the list from layout, so the views below it move up, unlike INVISIBLE.
     */
    override fun hideInfoList() {
        binding.infoList.visibility = View.GONE
    }

    /**
     * isOver18 is captured when showCta runs, so the click reports that value until showCta is
     * called again.
     */
    override fun showCta(textRes: Int, isOver18: Boolean) {
        with(binding.parentalButton) {
            setText(getString(textRes))
            setOnClickListenerSafe { presenter.onSubscribeValue(isOver18) }
        }
    }

    /**
     * Overwrites both the label and the click handler left by showCta or showGotItCta.
     */
    override fun showNonCoreCta() {
        binding.parentalButton.setText(resources.getString(R.string.minor_learn_more_noncore_existing_cta))
        binding.parentalButton.setOnClickListenerSafe { presenter.onDowngradeFinished() }
    }

    override fun showGotItCta() {
        binding.parentalButton.setText(resources.getString(R.string.action_got_it))
        binding.parentalButton.setOnClickListenerSafe { presenter.onParentLinkValue() }
    }

    /**
     * Unlike RevokedElreVikFragment.close, this sets RESULT_OK without result data.
     */
    override fun close() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Formats link into the resId string and passes the text to logoutManager.shareText, the same
     * way RevokedElreVikFragment.showShareMessage does.
     */
    override fun openLink(resId: Int, link: String) {
        logoutManager.shareText(baseActivity, "", getString(resId, link))
    }

    /**
     * Opens the url through logoutManager on the host activity, titled with the support settings
     * string, under SUPPORT_REQUEST_CODE.
     */
    override fun openSupportWebView(url: String) {
        with(logoutManager) {
            openSecureWeb(
                baseActivity = baseActivity,
                requestCode = SUPPORT_REQUEST_CODE,
                secureWebParams = SecureWebParams(
                    title = getString(R.string.settings_list_support),
                    webViewInfo = WebViewInfo(url)
                )
            )
        }
    }

    /**
     * Loading state shows only on parentalButton; the illustration and info list are left as they
     * are.
     */
    override fun showLoading() {
        binding.parentalButton.showLoading()
    }

    override fun hideLoading() {
        binding.parentalButton.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This has the same value as in RevokedElreVikFragment, so results keyed on it
         * cannot tell the two screens apart.
         */
        private const val SUPPORT_REQUEST_CODE = 15484
    }
}
