/*
 * Presents the biometric-activation screen. It reads the passcode from the host activity's intent
 * into BiometricSettingsPresenter and then reacts to the presenter's view callbacks. The Skip and
 * Activate buttons forward to the presenter. encrypt runs the passcode through BiometricEncryptor
 * and hands the result back. The screen ends by finishing the host activity with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.melletix.presentation.biometrics

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.CachedViewFragment
import app.extensions.viewBinding
import app.rx.addTo
import app.settings.biometrics.BiometricSettingsPresenter
import com.melletix.utils.BiometricEncryptor.BiometricView
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentActivateBiometricsBinding
import com.melletix.utils.BiometricEncryptor
import app.settings.biometrics.BiometricSettingsPresenter.BiometricSettingsView

class ActivateBiometricsFragment :
    CachedViewFragment<BiometricSettingsPresenter>(R.layout.fragment_activate_biometrics),
    BiometricView, BiometricSettingsView {

    /**
     * Created with this fragment as its view during construction, before onViewCreated supplies
     * the passcode.
     */
    override val presenter = BiometricSettingsPresenter.create(this)

    private val binding by viewBinding(FragmentActivateBiometricsBinding::bind)

    private lateinit var biometricOperationsManager: BiometricEncryptor

    /**
     * Ties presenter work to the fragment's destroyed signal.
     */
    override val stopSignal
        get() = destroyed

    override val fragment: Fragment = this

    override val screenName: String
        get() = "sca_enable_biometric"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the literal key that ActivateBiometricsActivity.createIntent writes; a missing
        // extra passes null to the presenter.
        readPasscode(activity?.intent?.extras)
        // encrypt reads this lateinit encryptor, which throws if it is used before this line runs.
        initBiometricOperationsManager()
        setupClickListeners()
    }

    private fun setupClickListeners() = with(binding) {
        btnActionSkip.setOnClickListenerSafe { presenter.onSkipClicked() }
        btnActivate.setOnClickListenerSafe { presenter.onSubmit() }
    }

    private fun initBiometricOperationsManager() {
        biometricOperationsManager = BiometricEncryptor(this)
    }

    private fun readPasscode(extras: Bundle?) {
        presenter.onInputChanged(extras?.getString("arg.passcode"))
    }

    override fun encrypt(passcode: String) {
        // The encryption result goes to the presenter, and errors go to manageGenericError.
        biometricOperationsManager.encryptPasscodeWithBiometrics(passcode)
            .subscribe(
                presenter::onEncryptionResult,
                ::manageGenericError
            )
            .addTo(disposables)
    }

    override fun finish() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showEmptyInputError() {
        // An empty or missing passcode raises IllegalStateException instead of showing an error.
        throw IllegalStateException("This class requires a passcode to be initialized")
    }

    override fun showSkipConfirmation() {
        // Skipping finishes at once with RESULT_CANCELED; no confirmation is shown here.
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
    }

    companion object
}
