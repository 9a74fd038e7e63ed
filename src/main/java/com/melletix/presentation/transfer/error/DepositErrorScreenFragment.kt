/*
 * Shows a deposit decline screen whose content the presenter chooses. After the view is created,
 * the fragment reads the error code and extras from the host activity's intent and passes them to
 * DepositDeclinePresenter. The presenter then calls one of the show methods, and each of those
 * fills the title, body and buttons and sends clicks back to the presenter. The screen ends in one
 * of two ways: the activity finishes with RESULT_OK and a DepositErrorActions name under
 * ARG_ACTION, or logoutManager takes over navigation, closing or dialing.
 */
package com.melletix.presentation.transfer.error

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.show
import app.extensions.viewBinding
import app.payment.flow.DepositDeclinePresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentDepositErrorScreenBinding

class DepositErrorScreenFragment : CachedViewFragment<DepositDeclinePresenter>(R.layout.fragment_deposit_error_screen), DepositDeclinePresenter.DepositDeclineView {
    /**
     * The presenter is created when the fragment is constructed, with this fragment as its view.
     */
    override val presenter: DepositDeclinePresenter = DepositDeclinePresenter.create(this)

    private val binding: FragmentDepositErrorScreenBinding by viewBinding(FragmentDepositErrorScreenBinding::bind)

    private fun setupGotItAction() {
        binding.action.text = getString(R.string.action_got_it)
        binding.action.setOnClickListenerSafe {
            presenter.onOk()
        }
    }

    private fun readArguments() {
        // The data comes from the host activity's intent, not from fragment arguments. If the
        // intent has no extras, the presenter gets no call at all.
        baseActivity.intent?.extras?.apply {
            val error = getString("arg.error_code.name")
            // The cast is safe, so a missing or mistyped extras map reaches the presenter as null.
            val errorExtras = getSerializable("arg.error.extras") as? HashMap<String, String>

            // A missing error code makes the app fail here with IllegalStateException and this
            // message.
            presenter.handleDeclineCode(checkNotNull(error) { "This class requires an error code to be initialized" }, errorExtras)
        }
    }

    override fun showDismissed() {
        // putExtra returns the activity's own intent, so apply sets that changed intent as the
        // result before finish.
        baseActivity.intent.putExtra(DepositErrorActions.ARG_ACTION, DepositErrorActions.TRANSACT_WITH_GPAY.name).apply {
            baseActivity.setResult(Activity.RESULT_OK, this)
        }
        baseActivity.finish()
    }

    override fun showBankContact(bankName: String?, bankPhone: String?, showTopUp: Boolean) {
        binding.titleErrorText.text = getString(R.string.graceful_decline_redsys_180_title)

        // The body names the bank when bankName is known and otherwise uses the no-name text. When
        // showTopUp is true, a second sentence is added after a space.
        var bodyError =
            bankName?.let {
                getString(R.string.graceful_decline_redsys_180_body_gpay, it)
            } ?: getString(R.string.graceful_decline_redsys_180_body_gpay_noname)

        if (showTopUp) {
            bodyError += " ${getString(R.string.graceful_decline_redsys_180_body_gpay_2)}"
        }

        binding.subtitleText.text = bodyError

        if (showTopUp) {
            binding.secondaryAction.setTitle(getString(R.string.graceful_decline_top_up))
            binding.secondaryAction.setLogo(R.drawable.googlepay_button)
            binding.secondaryAction.setOnClickListenerSafe {
                presenter.onCancel()
            }
            binding.secondaryAction.show()
        }

        // The call-bank button needs both a name and a phone. takeIf checks bankPhone, so the
        // later bankPhone!! cannot fail. If either value is null, the elvis branch shows a got-it
        // button that calls onOk.
        bankName?.takeIf { bankPhone != null }?.also {
            binding.action.text = getString(R.string.graceful_decline_call_bank)
            binding.action.setOnClickListenerSafe {
                presenter.callBank(bankPhone!!)
            }
        } ?: let {
            binding.action.text = getString(R.string.graceful_decline_got_it)
            binding.action.setOnClickListenerSafe {
                presenter.onOk()
            }
        }
    }

    override fun showSecondaryAction() {
        // finish runs after navigateNext returns, whatever it returns.
        logoutManager.navigateNext(baseActivity, true).apply {
            baseActivity.finish()
        }
    }

    override fun closeDialog() {
        baseActivity.finish()
    }

    override fun showError(throwable: Throwable) {
        showFatalError(throwable)
    }

    override fun dialPhone(bankPhone: String) {
        logoutManager.callPhone(baseActivity, bankPhone)
    }

    /**
     * All texts come from the enum's string resources. This is the only screen here that also
     * shows the nav bar with a close button, which ends the flow through logoutManager.
     */
    override fun showDecline(error: GracefulDeclineDepositError) {
        binding.titleErrorText.text = getString(error.title)
        binding.subtitleText.text = getString(error.description)
        binding.action.text = getString(error.firstAction)
        binding.secondaryAction.setTitle(getString(error.secondaryAction))
        binding.secondaryAction.show()

        binding.navBar.show()
        binding.navBar.addLeftCloseButton(R.color.shadow_dark) {
            logoutManager.closeFlow(baseActivity)
        }

        binding.action.setOnClickListenerSafe {
            presenter.onFirstAction()
        }
        binding.secondaryAction.setOnClickListenerSafe {
            presenter.onSecondaryAction()
        }
    }

    /**
     * The top-up button appears only when showTopUp is true; the main button always retries
     * through the presenter.
     */
    override fun showAuthState(showTopUp: Boolean) {
        binding.titleErrorText.text = getString(R.string.graceful_decline_redsys_184_title)
        binding.subtitleText.text = getString(R.string.graceful_decline_redsys_184_body_gpay)

        if (showTopUp) {
            binding.secondaryAction.setTitle(getString(R.string.graceful_decline_top_up))
            binding.secondaryAction.setLogo(R.drawable.googlepay_button)
            binding.secondaryAction.setOnClickListenerSafe {
                presenter.onCancel()
            }
            binding.secondaryAction.show()
        }

        binding.action.text = getString(R.string.graceful_decline_try_again)
        binding.action.setOnClickListenerSafe {
            presenter.onRetry()
        }
    }

    /**
     * Works like showDismissed but reports RETRY_DEPOSIT to the caller.
     */
    override fun showRetry() {
        baseActivity.intent.putExtra(DepositErrorActions.ARG_ACTION, DepositErrorActions.RETRY_DEPOSIT.name).apply {
            baseActivity.setResult(Activity.RESULT_OK, this)
        }
        baseActivity.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read only after the view exists, because presenter callbacks write
        // straight into binding views.
        readArguments()
    }

    /**
     * The main button is set up as a got-it button, so a click calls presenter.onOk.
     */
    override fun showThreeDsNotSupported() {
        binding.titleErrorText.text = getString(R.string.err_connection_card_processor_3ds_not_supported_title)
        binding.subtitleText.text = getString(R.string.err_connection_card_processor_3ds_not_supported_body)
        setupGotItAction()
    }
}
