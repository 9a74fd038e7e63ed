/*
 * Runs a four-digit passcode screen for creating, confirming, changing and deleting a passcode and
 * for activating biometrics, keeping the current Step as local state. Keypad presses edit the text
 * field, and reaching four characters triggers submitPasscode. That method either compares the
 * entry with the stored first entry or hands it to PasscodePresenter. The presenter answers
 * through the show* callbacks, which move step and refresh the labels, while the finishing
 * callbacks set the host activity's result and close it. readArguments must run before initView,
 * because the flow, the back button and the checkpoint behavior all come from the activity's
 * intent extras.
 */
package com.melletix.presentation.passcode

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.anim.ViewAnimations
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentCreatePasscodeBinding
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.SnackbarUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import passcode.PasscodePresenter
import app.rx.addTo
import app.repository.SettingsRepository
import success.SuccessOperationConfig
import app.ui.util.setOnClickListenerSafe
import com.jakewharton.rxbinding2.widget.RxTextView

class CreatePasscodeFragment : CachedViewFragment<PasscodePresenter>(R.layout.fragment_create_passcode),
    BiometricEncryptor.BiometricView, PasscodePresenter.View {
    private val binding by viewBinding(FragmentCreatePasscodeBinding::bind)
    /**
     * Starts at NEW. Only the presenter callbacks, the CHANGE_NEW branch of submitPasscode and
     * resetState change it, and screenName, updateLabels, submitPasscode and resetState all branch
     * on it.
     */
    private var step = Step.NEW
    private var pendingPasscode = ""
    private var isCheckpoint = false
    /**
     * Holds the first entry of a new code so that the REPEAT or CHANGE_REPEAT entry can be
     * compared with it; for example, 1234 followed by 1243 goes to the mismatch call.
     */
    private var firstPasscode = ""
    private var isBackEnabled = true
    private var settingsRepository: SettingsRepository? = null

    override val presenter = PasscodePresenter.create(this, BiometricEncryptor(this))
    /**
     * CHANGE, DELETE, ACTIVATE_BIOMETRICS and FORGOT_PASSCODE have no listed name and fall to the
     * empty string.
     */
    override val screenName: String
        get() = when (step) {
        Step.NEW -> "set_passcode_setup"
        Step.REPEAT -> "repeat_passcode_setup"
        Step.CHANGE_NEW -> "set_passcode_edit"
        Step.CHANGE_REPEAT -> "repeat_passcode_edit"
        else -> ""
    }

    override fun showForgotPasscode() {
        logoutManager.openForgotPasscode(baseActivity)
    }

    override fun showBiometricPrompt(passcode: String) {
        logoutManager.openPasscodeResult(baseActivity, passcode)
    }

    /**
     * Returns the entered code through the activity's own intent under arg.passcode, so the caller
     * reads it from the RESULT_OK data.
     */
    override fun showResetPasscode(passcode: String) {
        baseActivity.intent.putExtra("arg.passcode", passcode)
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent)
        baseActivity.finish()
    }

    override fun showPinError() {
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
    }

    override fun finish() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Outside a checkpoint the activity is given RESULT_OK and finished before the success screen
     * opens; at a checkpoint it stays open. showSuccessScreen runs in both cases.
     */
    override fun showResult(config: SuccessOperationConfig) {
        if (!isCheckpoint) {
            baseActivity.setResult(Activity.RESULT_OK)
            baseActivity.finish()
        }
        logoutManager.showSuccessScreen(baseActivity, config)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the host activity's intent extras rather than fragment arguments, and must come
        // before initView, which uses isBackEnabled and starts the presenter flow.
        readArguments(baseActivity.intent.extras)
        initView()
        bindViews()
        bindActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Stopping resets creation steps to NEW, and the change flow's new-code steps to
        // CHANGE_NEW, and drops the first code, so a half-finished confirmation never survives
        // leaving the screen.
        resetState()
    }

    /**
     * REPEAT and FORGOT_PASSCODE fall into the else branch and also go back to NEW; updateLabels
     * then empties the field.
     */
    private fun resetState() {
        step = when (step) {
            Step.CHANGE, Step.DELETE, Step.ACTIVATE_BIOMETRICS -> step
            Step.CHANGE_NEW, Step.CHANGE_REPEAT -> Step.CHANGE_NEW
            else -> Step.NEW
        }
        firstPasscode = ""
        pendingPasscode = ""
        updateLabels()
    }

    private fun initView() {
        settingsRepository = SettingsRepository.create()
        if (isBackEnabled) binding.toolbar.addLeftBackButton()
        hideLoading()
        // Called last, after readArguments has already configured the presenter through setFlow
        // and setEnableFlow.
        presenter.onFlowDone()
    }

    private fun readArguments(bundle: Bundle?) {
        val flow = bundle?.getSerializable("arg.flow") as PasscodeFlow? ?: PasscodeFlow.NEW
        presenter.setFlow(flow)
        presenter.setEnableFlow(bundle?.getBoolean("arg.is_onboarding") ?: false)
        isCheckpoint = bundle?.getBoolean("arg.is_checkpoint") ?: false
        // Bundle.getBoolean returns false for an absent key, so the true default applies only when
        // the intent has no extras at all; extras without this key turn the back button off.
        isBackEnabled = bundle?.getBoolean("arg.is_back_enabled") ?: true
    }

    private fun bindViews() {
        // Submits as soon as four digits have been entered
        RxTextView.textChanges(binding.passcode).toFlowable(BackpressureStrategy.BUFFER)
            .takeUntil(destroyed)
            .map { it.length }
            .filter { it == 4 }
            .subscribe({
                // textChanges also emits the current text on subscribe, and the field clearing in
                // updateLabels emits length 0, which the filter drops. As a result, submit fires
                // each time the field reaches exactly four characters.
                submitPasscode()
            }, {
            }).addTo(disposables)
        binding.keypad.keyFlowable
            .takeUntil(destroyed)
            .subscribe({
                handleKeyPress(it)
            }, { manageGenericError(it) })
            .addTo(disposables)
        binding.btnForgotPasscode.setOnClickListenerSafe {
            presenter.onForgotPasscodeClick()
        }
    }

    private fun bindActivity() {
        (activity as CreatePasscodeActivity).setBackPressHandler(object : CreatePasscodeActivity.BackPressHandler {
            override fun handleBackPress(): Boolean {
                return !isBackEnabled
            }
        })
        // The lambda given with request code 53121 calls presenter.onCancel, and each item that
        // the returned stream emits calls presenter.onContinue.
        onActivityCancelResult(53121) { presenter.onCancel() }
            .subscribe({ presenter.onContinue() }, { manageGenericError(it) })
            .addTo(disposables)

        if (isCheckpoint) {
            // Only at a checkpoint does a result for request code 1651 call
            // logoutManager.onSetupStart.
            onActivityResultForRequestCode(1651)
                .subscribe({
                    logoutManager.onSetupStart(baseActivity)
                }, ::manageGenericError).addTo(disposables)
        }
    }

    private fun handleKeyPress(key: Int?) {
        val passcode = binding.passcode.text.toString()
        when (key) {
            // Deletes the last digit
            11 -> {
                if (passcode.isEmpty()) {
                    ViewAnimations.shake(binding.passcode)
                } else {
                    binding.passcode.setText(passcode.substring(0, Math.max(0, passcode.length - 1)))
                }
            }

            // Key without an action
            10 -> {
            }

            else -> {
                // Once the field is full, further digits only shake it. For example, "12" plus key
                // 3 becomes "123", and a fourth digit reaches submitPasscode through the text
                // stream.
                if (passcode.length >= 4)
                    ViewAnimations.shake(binding.passcode)
                else binding.passcode.setText(passcode + key)
            }
        }
    }

    private fun updateLabels() {
        // Every Step has a branch here. FORGOT_PASSCODE reuses the NEW texts, and CHANGE_NEW
        // reuses the NEW description.
        when (step) {
            Step.NEW, Step.FORGOT_PASSCODE -> {
                binding.passcodeTitle.text = getString(R.string.sca_create_new_pin_label)
                binding.subtitle.text = getString(R.string.sca_create_new_pin_description)
            }

            Step.CHANGE_NEW -> {
                binding.passcodeTitle.text = getString(R.string.sca_change_new_code_label)
                binding.subtitle.text = getString(R.string.sca_create_new_pin_description)
            }

            Step.REPEAT -> {
                binding.passcodeTitle.text = getString(R.string.sca_create_new_pin_confirmation_label)
                binding.subtitle.text = getString(R.string.sca_create_new_pin_confirmation_description)
            }

            Step.CHANGE_REPEAT -> {
                binding.passcodeTitle.text = getString(R.string.sca_change_confirm_code_label)
                binding.subtitle.text = getString(R.string.sca_create_new_pin_confirmation_description)
            }

            Step.CHANGE, Step.DELETE, Step.ACTIVATE_BIOMETRICS -> {
                binding.passcodeTitle.text = getString(R.string.sca_confirm_passcode_label)
                binding.subtitle.text = getString(R.string.sca_confirm_passcode_description)
            }
        }
        // Because of this clear, each step change leaves an empty field ready for the next entry.
        binding.passcode.setText("")
    }

    private fun submitPasscode() {
        val passcode = binding.passcode.text.toString()
        when (step) {
            // Only stores the entry and notifies the presenter; step moves to REPEAT only when
            // showPasscodeSuccess is called.
            Step.NEW, Step.FORGOT_PASSCODE -> {
                firstPasscode = passcode
                presenter.onPasscodeSuccess()
            }

            Step.REPEAT -> {
                if (firstPasscode == passcode) {
                    presenter.onPasscodeCreated(firstPasscode)
                } else {
                    presenter.onSetupRepeatMismatch()
                }
            }

            // The change-flow confirmation happens locally: the presenter hears nothing until the
            // CHANGE_REPEAT entry matches.
            Step.CHANGE_NEW -> {
                firstPasscode = passcode
                step = Step.CHANGE_REPEAT
                showAmountScreenTitle(screenName)
                updateLabels()
            }

            Step.CHANGE_REPEAT -> {
                if (firstPasscode == passcode) {
                    presenter.onRepeatPasscode(firstPasscode)
                } else {
                    presenter.onEditRepeatMismatch()
                }
            }

            // CHANGE, DELETE and ACTIVATE_BIOMETRICS send the single entry straight to the
            // presenter, with no repeat check and without touching firstPasscode.
            Step.CHANGE -> {
                presenter.onChangePasscode(passcode)
            }

            Step.DELETE -> {
                presenter.onDeletePasscode(passcode)
            }

            Step.ACTIVATE_BIOMETRICS -> {
                presenter.onActivateBiometrics(passcode)
            }
        }

    }

    /**
     * Moves creation to the confirmation step, reports the new screen name and reveals the
     * disclaimer.
     */
    override fun showPasscodeSuccess() {
        step = Step.REPEAT
        showAmountScreenTitle(screenName)
        show(binding.disclaimer)
        updateLabels()
    }

    override fun showPasscodeChanged() {
        step = Step.CHANGE_NEW
        showAmountScreenTitle(screenName)
        updateLabels()
    }

    override fun showBiometricsActivated() {
        step = Step.ACTIVATE_BIOMETRICS
        updateLabels()
    }

    /**
     * Restarts creation at NEW with the disclaimer shown. firstPasscode is left in place until the
     * next NEW submission overwrites it.
     */
    override fun showSetupComplete() {
        step = Step.NEW
        show(binding.disclaimer)
        updateLabels()
    }

    override fun showForgotSuccess() {
        step = Step.FORGOT_PASSCODE
        updateLabels()
    }

    /**
     * Switches to asking for the current code before a change, and makes the forgot-passcode
     * button visible.
     */
    override fun showChangeSuccess() {
        step = Step.CHANGE
        show(binding.btnForgotPasscode)
        updateLabels()
    }

    override fun showChangeCancelled() {
        showMessage(getString(R.string.sca_confirm_passcode_change_biometrics))
    }

    override fun showDeleteSuccess() {
        step = Step.DELETE
        updateLabels()
    }

    /**
     * Re-enables the keypad that showLoading turns off; initView calls this so that input starts
     * out enabled.
     */
    override fun hideLoading() {
        hide(binding.loading)
        show(binding.passcodeTitle)
        show(binding.subtitle)
        show(binding.passcode)
        binding.keypad.isEnabled = true
    }

    override fun showLoading() {
        show(binding.loading)
        binding.passcodeTitle.makeInvisible()
        binding.subtitle.makeInvisible()
        binding.passcode.makeInvisible()
        binding.keypad.isEnabled = false
    }

    override val fragment: Fragment
        get() = this

    override fun clearPasscodeInput() {
        SnackbarUtils.showColoredSnackbar(binding.passcode, getString(R.string.sca_enter_code_error_not_match_message), 1)
    }

    /**
     * Uses the same destroyed signal that ends this fragment's own subscriptions.
     */
    override val stopSignal: Flowable<Void>
        get() = destroyed

    /**
     * Wraps the given check in a CREATE_PASSCODE pin request and passes the resulting stream to
     * presenter.managePinResponse.
     */
    override fun setPinRequester(onPinChecked: (Pair<Int, String>) -> Flowable<*>) {
        presenter.managePinResponse(
            requestPin(
                PinConfirmType.CREATE_PASSCODE,
                call = onPinChecked
            )
        )
    }

    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    companion object {
        /**
         * CHANGE, DELETE and ACTIVATE_BIOMETRICS ask once for the current code; the other steps
         * handle entering and confirming a code.
         */
        enum class Step {
            NEW,
            REPEAT,
            CHANGE,
            CHANGE_NEW,
            CHANGE_REPEAT,
            DELETE,
            ACTIVATE_BIOMETRICS,
            FORGOT_PASSCODE
        }
    }
}
