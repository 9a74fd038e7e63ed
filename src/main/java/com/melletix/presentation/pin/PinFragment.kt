/*
 * Drives the PIN and biometrics settings screen as the view of a PasscodePresenter that it creates
 * with itself as the view. The presenter is asked for the passcode setting once the view exists
 * and again on every start. It answers through updateUi, setSwitchChecked and the loading
 * callbacks. Taps on the fingerprint control and the change button go back to the presenter, while
 * passcode screens are opened through logoutManager. Turning biometrics off runs a biometric
 * prompt whose outcome is handed to the presenter.
 */
package com.melletix.presentation.pin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentPinBinding
import com.melletix.presentation.passcode.PasscodeFlow
import com.melletix.utils.BiometricEncryptor as BiometricOperationsManager
import app.extensions.asObservable
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.extensions.setVisible as visible
import app.passcode.PasscodePresenter
import io.reactivex.Flowable
import app.rx.addTo
import session.ISessionManager

class PinFragment : CachedViewFragment<PasscodePresenter>(R.layout.fragment_pin),
    PasscodePresenter.PasscodeView, BiometricOperationsManager.BiometricView {

    /**
     * Built when the fragment is constructed, before the view exists, so only presenter callbacks
     * made from onViewCreated onward can safely touch the binding.
     */
    override val presenter = PasscodePresenter.create(this)
    private val binding: FragmentPinBinding by viewBinding(FragmentPinBinding::bind)

    private lateinit var biometricOperationsManager: BiometricOperationsManager
    private lateinit var sessionManager: ISessionManager

    /**
     * Exposes the base fragment's destroyed stream as this view's stop signal.
     */
    override val stopSignal: Flowable<Void>
        get() = destroyed


    override val fragment: Fragment
        get() = this

    override fun onStart() {

        super.onStart()
        // Re-queries on every start, so coming back from a passcode screen shows the current
        // state.
        presenter.refreshPasscodeState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        initView()
        setupClickListeners()
    }

    private fun initView() {

        binding.toolbar.apply {
            setup()
        }

        sessionManager = ISessionManager.create()
        // Must be assigned before the presenter answers, because updateUi and showDisabledPasscode
        // read this lateinit field.
        biometricOperationsManager = BiometricOperationsManager(this)

        presenter.getPasscodeEnabled()
    }

    private fun setupClickListeners() {

        binding.fingerprint.setOnClickListener {
            // Passes the checked state read at click time, and the presenter decides what follows.
            presenter.onBiometricsToggled(binding.fingerprint.isChecked())
        }
    }

    override fun updateUi(isChecked: Boolean, isBiometricsEnabled: Boolean) {

        binding.fingerprint.setSilentlyChecked(isChecked)
        updateFingerprintButton(isBiometricsEnabled)

        // Visibility is only recomputed when biometrics are enabled; when they are not, the
        // control keeps its current visibility but is disabled and greyed out.
        if (isBiometricsEnabled) {

            binding.fingerprint.visible(biometricOperationsManager.isBiometricAvailable())
        }
    }

    override fun showBiometricsPrompt() {

        logoutManager.openPasscodeExplanation(baseActivity)
    }

    override fun openPasscodeFlow(passcodeFlow: PasscodeFlow) {

        logoutManager.navigatePasscodeFlow(baseActivity, passcodeFlow)
    }

    override fun setSwitchChecked(isChecked: Boolean) {

        // The same flag picks both the icon and the action: true gives the edit icon and a change
        // request, false gives the add icon and an enable request, replacing any earlier listener.
        val buttonLabel = if (isChecked) R.drawable.ic_edit_br else R.drawable.ic_add_br

        binding.changeButton.apply {

            setIconImage(buttonLabel, R.color.verse_main)
            setOnClickListener {

                if (isChecked) presenter.onPasscodeChangeRequested()
                else presenter.onPasscodeEnableRequested()
            }
        }
    }

    override fun showDisabledPasscode() {

        // Any prompt error keeps biometrics on, as a failed verification does; the subscription is
        // released with the fragment's disposables.
        biometricOperationsManager.createKeyWithPrompt(R.string.sca_settings_biometrics_disable_confirmation)
            .asObservable()
            .subscribe(
                { presenter.onVerificationResult(it) },
                { presenter.enableScaFingerprint() }
            ).addTo(disposables)
    }

    override fun showLoading() = binding.progress.show()

    override fun hideLoading() = binding.progress.hide()

    private fun updateFingerprintButton(isBiometricsEnabled: Boolean) {
        binding.fingerprint.isEnabled = isBiometricsEnabled

        if (isBiometricsEnabled) {
            binding.fingerprint.setIconResources(R.drawable.ic_fingerprint_br, R.color.verse_main, R.color.verse_light)
        } else {
            binding.fingerprint.setIconResources(R.drawable.ic_fingerprint_br, R.color.shadow_dark, R.color.shadow_surface)
        }
    }
}
