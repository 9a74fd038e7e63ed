/*
 * Collects a four-digit passcode from a custom keypad to answer a challenge string taken from the
 * host activity's intent, and can also retry biometrics through BiometricPasscodePresenter. Key
 * presses rewrite the passcode field, and the TextWatcher passes the text to the presenter once it
 * has four characters. The presenter then calls back: to finish with the challenge as an OK
 * result, to clear the field on error, to open the email login, or to show the biometric button.
 * The loading methods swap the spinner and passcode field and switch the keypad on or off.
 */
package com.melletix.presentation.passcode.transactionchallenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.login3.BiometricPasscodePresenter
import app.rx.addTo
import app.ui.anim.ViewAnimations
import app.ui.util.setOnClickListenerSafe
import com.melletix.databinding.FragmentScaChallengeBinding
import com.melletix.utils.BiometricEncryptor

class SCAChallengeFragment : CachedViewFragment<BiometricPasscodePresenter>(com.melletix.R.layout.fragment_sca_challenge),
    BiometricEncryptor.BiometricView,
    BiometricPasscodePresenter.View2 {

    override val presenter = BiometricPasscodePresenter.create(this, BiometricEncryptor(this))
    private val binding by viewBinding(FragmentScaChallengeBinding::bind)

    /**
     * The presenter's stop signal is the same destroyed stream that ends the keypad subscription.
     */
    override val stopSignal get() = destroyed
    override val fragment: Fragment get() = this

    /**
     * This is read lazily from the host activity's intent the first time setupToolbar hands it to
     * the presenter.
     */
    private val challenge: String by lazy {
        val extras = baseActivity.intent.extras
        extras?.getString("args.flow.challenge") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        bindViews()
    }

    private fun bindViews() {
        binding.passcode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing.
            }

            override fun afterTextChanged(editable: Editable?) {
                // Only a length of exactly 4 submits. manageKeyPress never grows the text past 4,
                // so each completed entry submits once. Clearing with setText("") also triggers
                // this watcher, but a length of 0 submits nothing.
                if (editable?.length == 4) presenter.onPasscodeEntered(editable.toString())
            }
        })

        // takeUntil(destroyed) ends the key stream when the fragment is destroyed.
        binding.keypad.keyFlowable.takeUntil(destroyed)
            .subscribe(
                this::manageKeyPress,
                this::manageGenericError
            )
            .addTo(disposables)

        binding.btnForgotPasscode.setOnClickListenerSafe { presenter.onPasscodeCancelled() }
    }

    private fun manageKeyPress(key: Int?) {
        val passcode = binding.passcode.text.toString()
        when (key) {
            // Delete key
            11 -> if (passcode.isEmpty()) {
                ViewAnimations.shake(binding.passcode)
            } else {
                // This drops the last digit, so "123" becomes "12".
                binding.passcode.setText(passcode.substring(0, maxOf(0, (passcode.length - 1))))
            }
            // Biometric key
            10 -> {
                presenter.onBiometricRetry()
            }
            else -> if (passcode.length >= 4) {
                ViewAnimations.shake(binding.passcode)
            } else {
                binding.passcode.setText(passcode + key)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.addLeftBackButton()
        binding.toolbar.elevation = 0f
        // This starts the screen with the passcode field visible and the keypad enabled.
        hideLoading()

        presenter.setChallenge(challenge)
    }

    override fun showPasscodeSalt(challenge: String) {
        // The challenge passed in by the presenter is returned to the caller under
        // "challenge.sca.result" before the activity closes.
        baseActivity.setResult(Activity.RESULT_OK, Intent().putExtra("challenge.sca.result", challenge))
        baseActivity.finish()
    }

    override fun showPasscodeEntry() {
        logoutManager.openLoginEmail(baseActivity)
    }

    override fun showPasscodeError() {
        binding.passcode.setText("")
    }

    override fun showBiometricFallback() {
        binding.keypad.showBiometricButton()
    }

    override fun showLoading() {
        binding.loading.show()
        binding.title.show()
        binding.passcode.makeInvisible()

        binding.keypad.isEnabled = false
    }

    override fun hideLoading() {
        binding.loading.hide()
        binding.title.hide()
        binding.passcode.show()

        binding.keypad.isEnabled = true
    }

    override fun onStop() {
        super.onStop()

        // Clearing on stop keeps a half-typed passcode from staying in the field when the user
        // returns.
        binding.passcode.setText("")
    }
}
