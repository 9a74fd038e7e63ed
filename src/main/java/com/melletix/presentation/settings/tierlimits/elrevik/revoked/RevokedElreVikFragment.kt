/*
 * Renders the revoked screen and forwards user actions to ElreVikPresenter. That presenter is
 * given this fragment as its view and drives the screen through the overridden callbacks. On view
 * creation the fragment reads the new-user flag from the host activity's intent and passes it to
 * presenter.onDowngradeFinished. It then builds the nav bar, whose help icon calls
 * presenter.bindSettings. The remaining overrides fill the illustration and buttons, toggle
 * loading on the primary button, share text, open a support page and close the activity.
 */
package com.melletix.presentation.settings.tierlimits.elrevik.revoked

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.databinding.FragmentRevokedElreVikBinding
import app.extensions.show
import app.extensions.viewBinding
import app.elrevik.ElreVikPresenter
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe

class RevokedElreVikFragment :
    CachedViewFragment<ElreVikPresenter>(R.layout.fragment_revoked_parental_consent),
    ElreVikPresenter.ElreVikView {

    private val binding: FragmentRevokedElreVikBinding by viewBinding(FragmentRevokedElreVikBinding::bind)

    /**
     * Built when the fragment instance is constructed, with this fragment passed in as the view
     * the presenter calls back.
     */
    override val presenter: ElreVikPresenter = ElreVikPresenter.create(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the intent carries no extras, readArguments is skipped and onDowngradeFinished is
        // never called.
        baseActivity.intent.extras?.let(::readArguments)
        setupNavBar()
    }

    private fun setupNavBar() {
        with(binding.navbar) {
            setup()

            addRightIcon(R.drawable.ic_help_br)
                .setOnClickListenerSafe { presenter.bindSettings() }
        }
    }

    private fun readArguments(extras: Bundle) {
        // A missing key reads as false. The key must match the one
        // RevokedElreVikActivity.newIntent writes.
        val isNewUser = extras.getBoolean("arg.is_new_user", false)
        presenter.onDowngradeFinished(isNewUser)
    }

    override fun close() {
        // Returns the launching intent as the result data, so the caller gets its own extras back,
        // including the new-user flag.
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }

    /**
     * The secondary button is made visible only here. Its label comes from the string resource id
     * that the presenter passes in.
     */
    override fun showMessage(message: Int) {
        with(binding.secondaryButton) {
            show()
            text = getString(message)
            setOnClickListenerSafe { presenter.onCancelClicked() }
        }
    }

    override fun onCancel() {
        logoutManager.showSheetT(this)
    }

    override fun showRevokedInfo() {
        with(binding.illustration) {
            setAvatarIcon(
                R.drawable.ic_lock_br,
                R.color.pumpkin_light,
                R.color.pumpkin_main
            )
            setTitle(getString(R.string.minor_learn_more_revoked_title))
            setDescription(getString(R.string.minor_learn_more_revoked_body))
        }
    }

    override fun setButton() {
        with(binding.parentalButton) {
            setText(getString(R.string.minor_learn_more_revoked_cta))
            setOnClickListenerSafe { presenter.onRevokedInfoCtaClicked() }
        }
    }

    /**
     * The page opens through logoutManager on the host activity with SUPPORT_REQUEST_CODE, so any
     * result arrives at that activity under that code.
     */
    override fun navigateToFaq(url: String) {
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

    override fun showLoading() {
        binding.parentalButton.showLoading()
    }

    override fun hideLoading() {
        binding.parentalButton.hideLoading()
    }

    /**
     * getString formats link into the resId string as a format argument before the text is handed
     * to shareText.
     */
    override fun showShareMessage(resId: Int, link: String) {
        logoutManager.shareText(baseActivity, "", getString(resId, link))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This has the same value as the support request code in ElreVikFragment, so a
         * result keyed on it cannot tell the two screens apart.
         */
        private const val SUPPORT_REQUEST_CODE = 15484
    }
}
