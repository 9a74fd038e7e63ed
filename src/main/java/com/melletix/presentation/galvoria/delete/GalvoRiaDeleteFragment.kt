/*
 * Fragment for the card-delete screen that passes user actions to a GalvoRiaDeletePresenter and
 * carries out the presenter's View callbacks. On view creation it wires the buttons and asks the
 * presenter to observe the balance. The presenter then calls back to show the zero or non-zero
 * balance message, toggle loading, or raise a yes/no confirmation through navigateBack. Only the
 * "yes" answer calls deleteCard. On success, showDialog opens the success screen and closes the
 * host activity with RESULT_OK.
 */
package com.melletix.presentation.galvoria.delete

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.binding.DeleteAccountBinding as FragmentGalvoRiaDeleteBinding
import app.extensions.hide
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlertForHost
import success.SuccessOperationConfig
import galvoria.GalvoRiaDeletePresenter

class GalvoRiaDeleteFragment : CachedViewFragment<GalvoRiaDeletePresenter>(R.layout.fragment_verse_card_delete), GalvoRiaDeletePresenter.View {

    private val binding by viewBinding(FragmentGalvoRiaDeleteBinding::bind)

    /**
     * Built when the fragment is constructed, with this fragment as its View, so every presenter
     * callback lands on the overrides below.
     */
    override val presenter: GalvoRiaDeletePresenter = GalvoRiaDeletePresenter.createPresenter(this)

    /**
     * The delete button goes through onCloseClicked. The cancel button and the toolbar navigation
     * both call onDeleteCancelled, so those two behave the same.
     */
    private fun setUpActions() {
        binding.deleteButton.setOnClickListenerSafe { presenter.onCloseClicked() }
        binding.cancelButton.setOnClickListenerSafe { presenter.onDeleteCancelled() }
        binding.toolbar.setNavigationAction {
            presenter.onDeleteCancelled()
        }
    }

    /**
     * Shows a confirmation alert instead of navigating. The "yes" button triggers deleteCard, and
     * the "no" button is given no action of its own.
     */
    override fun navigateBack() {
        val message = FeedbackMessage(
            getString(R.string.galvoria_delete_screen_popup)
        )

        val positiveButton = DialogPositiveButton(
            getString(R.string.app_requests_action_yes),
            {
                presenter.deleteCard()
            }
        )

        val negativeButton = DialogNegativeButton(
            getString(R.string.app_requests_action_no)
        )

        showAlertForHost(message, positiveButton, negativeButton)
    }

    /**
     * Opens the success screen on the activity, then sets RESULT_OK before finishing, so the
     * launching screen receives the success result.
     */
    override fun showDialog(successConfig: SuccessOperationConfig) {
        logoutManager.openSuccessScreen(baseActivity, successConfig)
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Only reveals loadingViews. showZeroBalanceMessage does the same and also hides bullet4,
     * which is the only difference between the two.
     */
    override fun showNonZeroBalanceMessage() {
        binding.loadingViews.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.cancelButton.isEnabled = true
        binding.deleteButton.hideLoading()
    }

    /**
     * Cancel is disabled while the delete button shows progress, so the request can't be cancelled
     * mid-flight. hideLoading undoes both changes.
     */
    override fun showLoading() {
        binding.cancelButton.isEnabled = false
        binding.deleteButton.showLoading()
    }

    /**
     * Finishes without setting a result here, unlike showDialog.
     */
    override fun dismissDialog() {
        baseActivity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpActions()
        // Actions are wired before the balance is observed, so the buttons are already live when
        // the first balance callback arrives.
        presenter.observeBalance()
    }

    override fun showZeroBalanceMessage() {
        binding.loadingViews.visibility = View.VISIBLE
        binding.bullet4.hide()
    }
}
