/*
 * Runs a PIN flow on a keypad screen: verify the current PIN (step 0), enter a new one (step 1),
 * then confirm it (step 2). `pinStep` drives both `updateUi` and `onContinue`, and `onContinue`
 * moves between steps. Saving goes through `provider.changePin` on the reset path and `updatePin`
 * on the change path. After `updatePin` succeeds, the private `changePin` may wrap the new PIN
 * with biometrics before finishing. `onActivityCreated` must run `initArguments` before `bindRx`,
 * because `provider` is assigned there and `bindRx` reads it at once.
 */
package app.pin.change

import android.annotation.SuppressLint
import com.jakewharton.rxbinding2.view.clicks
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.extensions.doOnFinish
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.pinreset.PinResetListener
import app.res.ViewIds
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.presentation.pin.reset.ResetPinStep
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.BiometricEncryptor.BiometricView
import com.melletix.utils.SnackbarUtils
import com.melletix.view.KeypadView
import kotlin.math.max
import app.settings.SettingsRepository

class PinChangeFragment : BaseFragment(), BiometricView {

    /**
     * Assigned in `initArguments`; any use before that throws, since it is `lateinit`.
     */
    private lateinit var provider: SettingsRepository

    /**
     * Set only when the host context implements `PinResetListener`, and cleared in `onDetach`, so
     * every call goes through `?.` and may do nothing.
     */
    private var listener: PinResetListener? = null

    /**
     * Step index: 0 verifies the current PIN, 1 takes the new PIN, 2 confirms it. Any other value
     * makes `onContinue` do nothing.
     */
    private var pinStep = 0

    private var resetPin = false

    private var changePin = false

    private var resetPinRequest: ResetPinRequest? = null

    private var pinManager: BiometricEncryptor? = null

    @SuppressLint("RxLeakedSubscription", "RxSubscribeOnError", "CheckResult")
    private fun bindRx() {
        val pinInfoPub = provider
            .getPinInfo()
            .toFlowable()


        // Once PIN info arrives it picks the starting step, and the content is shown whether the
        // load ends in success or error.
        pinInfoPub
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnFinish { showContent() }
            .subscribe({ onPinInfoLoaded(it) }, this::showFatalError)
            .addTo(disposables)

        // The Next button is enabled only for lengths 4 to 8, so "123" keeps it off and "1234"
        // turns it on. `updateUi` disables it again on every step change.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(requireView().findViewById<EditText>(ViewIds.pin))
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .takeUntil(stopSignal)
            .map(CharSequence::length)
            .subscribe {
                requireView().findViewById<Button>(ViewIds.next).isEnabled = it in 4..8
            }

        // Keypad presses are dropped until `pinInfoPub` emits, so input cannot reach a step before
        // `onPinInfoLoaded` has chosen it.
        requireView().findViewById<KeypadView>(ViewIds.keypad)
            .keyFlowable
            .takeUntil(stopSignal)
            .skipUntil(pinInfoPub)
            .subscribe({ onKeypadInput(it) }, this::showFatalError)

        requireView().findViewById<Button>(ViewIds.next)
            .clicks()
            .subscribe { onContinue() }

        requireView().findViewById<TextView>(ViewIds.forgot_pin)
            .clicks()
            .subscribe { logoutManager.forgotPin(baseActivity) }
    }

    private fun finishWithResult() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    private var resetToken = ""

    private var newPin = ""

    /**
     * Reads the creation arguments; a missing bundle leaves both flags false and the request null.
     */
    private fun initArguments() {
        provider = SettingsRepository.create()
        pinManager = BiometricEncryptor(this)
        arguments?.let {
            resetPin = it.getBoolean(ARG_RESET_PIN)
            changePin = it.getBoolean(ARG_CHANGE_PIN)
            resetPinRequest = it.getParcelable(ARG_RESET_PIN_REQUEST)
        }
        // The forgot-PIN link is shown only when `changePin` was requested.
        requireView().findViewById<TextView>(ViewIds.forgot_pin).visibility = if (!changePin) View.GONE else View.VISIBLE

        // The reset flow skips verification and starts at step 1. `onPinInfoLoaded` leaves the
        // step alone when `resetPin` is set.
        if (resetPin) {
            pinStep = 1
            updateUi()
            initToolbar(requireView().findViewById<Toolbar>(ViewIds.toolbar), getString(R.string.app_pin_reset_pin), true) {
                listener?.onFinishRequested()
            }
        } else {
            initToolbarWithTitleId(requireView().findViewById<Toolbar>(ViewIds.toolbar), R.string.settings_list_pin, true)
        }
    }

    /**
     * Clears the field after a failed request, so the user retypes the whole PIN.
     */
    private fun onPinError(error: Throwable) {
        showFatalError(error)
        requireView().findViewById<EditText>(ViewIds.pin)
            .setText("")
    }

    /**
     * Key 11 deletes the last digit and key 10 is ignored. Any other code is appended as text
     * while fewer than 8 characters are present; "123" plus 4 gives "1234". Deleting from an empty
     * field or typing a ninth character shakes the field instead.
     */
    private fun onKeypadInput(keyCode: Int?) {
        val field = requireView().findViewById<EditText>(ViewIds.pin)
        val text = field.text.toString()

        when (keyCode) {
            11 -> if (text.isEmpty()) {
                ViewAnimations.shake(field)
            } else {
                field.setText(text.substring(0, max(0, text.length - 1)))
            }
            10 -> {
                // key 10 leaves the input unchanged
            }
            else -> {
                if (text.length >= 8) {
                    ViewAnimations.shake(field)
                } else {
                    field.setText("$text$keyCode")
                }
            }
        }
    }


    /**
     * Finishes with an alert when `isProfileComplete` was false. Otherwise it asks for biometric
     * encryption of the new PIN and records the outcome in the onboarding flag.
     */
    private fun changePin(newPin: String) {
        // Read before the change is recorded: it reads the same PIN-enabled flag.
        val pinWasSet = provider.isProfileComplete()
        provider.setPinChanged(true)
        if (!pinWasSet) {
            showPinChangedAlert()
        } else {
            pinManager?.encryptPinWithBiometrics(newPin)
                ?.subscribe({ result ->
                    if (result.isAuthenticated) {
                        provider.setOnboardingFlag(true)
                        showPinChangedAlert()
                    } else {
                        provider.setOnboardingFlag(false)
                        finishWithResult()
                    }
                }, {
                    showFatalError(it)
                    provider.setOnboardingFlag(false)
                    finishWithResult()
                })?.addTo(disposables)
        }
    }

    /**
     * The text and keypad streams in `bindRx` end when this signal fires.
     */
    override val stopSignal: io.reactivex.Flowable<Void>
        get() = destroyed

    private fun onPinInfoLoaded(pinInfo: PinInfo) {

        if (!resetPin) {

            // An enabled PIN must be verified first (step 0); without one the flow starts at
            // entering a new PIN (step 1).
            val title = if (pinInfo.isEnabled) {
                pinStep = 0
                R.string.pin_change_title
            } else {
                pinStep = 1
                R.string.settings_list_pin
            }

            baseActivity.supportActionBar?.setTitle(title)

            updateUi()
        }
    }

    /**
     * Every step change clears the field and disables Next, so a PIN typed for one step never
     * carries into the next.
     */
    private fun updateUi() {

        val titleId: Int
        val buttonTitleId: Int

        when (pinStep) {

            0 -> {
                titleId = R.string.pin_confirmation_description
                buttonTitleId = R.string.action_next
            }

            1 -> {
                titleId = R.string.pin_change_description
                buttonTitleId = R.string.action_next
            }

            2 -> {
                titleId = R.string.pin_confirmation_title
                buttonTitleId = R.string.action_finish
            }

            else -> {
                titleId = 0
                buttonTitleId = 0
            }
        }

        requireView().findViewById<EditText>(ViewIds.pin)
            .setText("")

        requireView().findViewById<TextView>(ViewIds.pin_description)
            .text = getString(titleId)

        requireView().findViewById<Button>(ViewIds.next).apply {
            isEnabled = false
            text = getString(buttonTitleId)
        }
    }

    private fun onContinue() {

        val pin = requireView().findViewById<EditText>(ViewIds.pin)
            .text
            .toString()

        // Reads the step at the time Next is clicked, so each click advances at most one step.
        when (pinStep) {

            0 -> {

                val request = provider.verifyPin(pin)
                    .doOnSubscribe { showLoading() }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSuccess {

                        // The verified current PIN is kept here and later passed to `updatePin` as
                        // its third argument.
                        resetToken = pin
                    }
                    .doOnSuccess { showContent() }
                    .doOnError { showContent() }
                    .subscribe({

                        pinStep = 1
                        updateUi()
                    }, this::onPinError)

                request.addTo(disposables)
            }

            1 -> {

                newPin = pin
                pinStep = 2
                updateUi()

                // Reports step 3 to the listener when moving to confirmation.
                listener?.onStepChanged(3)
            }

            2 -> {

                // The confirmation must equal the PIN stored at step 1 exactly; "1234" against
                // "1243" takes the mismatch branch.
                if (newPin == pin) {
                    if (resetPin) {
                        // The reset path writes the new PIN into the request passed in the
                        // arguments. If that request is null, null is passed to
                        // `provider.changePin`.
                        resetPinRequest?.pin = newPin
                        subscribeNewThreadObserveMain(
                            provider.changePin(resetPinRequest)
                        )
                            .doOnSubscribe { showLoading() }
                            .doOnErrorOrSuccessAction { showContent() }
                            .subscribe({
                                listener?.onPinResetFinished()
                            }, this::showFatalError).addTo(disposables)
                    } else {
                        // The change path sends the new PIN with the verified current PIN. The
                        // biometric and alert handling in `changePin` runs only after this
                        // succeeds.
                        provider.updatePin(true, newPin, resetToken)
                            .doOnSubscribe { showLoading() }
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnSuccess { showContent() }
                            .doOnError { showContent() }
                            .subscribe({
                                changePin(newPin)
                            }, this::showFatalError)
                            .addTo(disposables)
                    }
                } else {
                    val description = getString(R.string.pin_mismatch_description)
                    SnackbarUtils.showColoredSnackbar(
                        requireView().findViewById<EditText>(ViewIds.pin), description, 1
                    )
                    // A mismatch drops back to step 1 and tells the listener it is at the
                    // enter-PIN step, so both PINs must be typed again.
                    pinStep = 1
                    updateUi()
                    listener?.onStepChanged(ResetPinStep.ENTER_PIN.stepOrder)
                }
            }
        }
    }

    private fun showPinChangedAlert() {
        SnackbarUtils.showSnackbarWithActionText(view!!, getString(R.string.pin_code_changed_alert_message),
            getString(com.melletix.R.string.action_ok),
            { finishWithResult() }, 0)
    }

    /**
     * `showContent` and `showLoading` toggle the same four views, and the keypad is disabled while
     * a request runs.
     */
    private fun showContent() {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.pin_description).visibility = View.VISIBLE
        requireView().findViewById<EditText>(ViewIds.pin).visibility = View.VISIBLE
        requireView().findViewById<KeypadView>(ViewIds.keypad).isEnabled = true
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.pin_description).visibility = View.INVISIBLE
        requireView().findViewById<EditText>(ViewIds.pin).visibility = View.INVISIBLE
        requireView().findViewById<KeypadView>(ViewIds.keypad).isEnabled = false
    }

    companion object {

        private const val ARG_RESET_PIN = "arg.reset_pin"

        private const val ARG_CHANGE_PIN = "arg.change_pin"

        private const val ARG_RESET_PIN_REQUEST = "arg.reset_pin.request"

        /**
         * Packs both flags and the optional reset request into the arguments that `initArguments`
         * reads back.
         */
        fun newInstance(resetPin: Boolean, changePin: Boolean, requestInfo: ResetPinRequest?) = PinChangeFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_RESET_PIN, resetPin)
                putBoolean(ARG_CHANGE_PIN, changePin)
                putParcelable(ARG_RESET_PIN_REQUEST, requestInfo)
            }
        }
    }

    @SuppressLint("RxLeakedSubscription", "RxSubscribeOnError", "CheckResult")
    private fun observeFinishEvents() {
        // Only an OK result for this request code closes the activity.
        onOkActivityResultForCode(15563)
            .filter(ActivityResultBundle::isResultOk)
            .subscribe { baseActivity.finish() }
    }

    /**
     * Runs after the view exists; `initArguments` and `bindRx` both call `requireView()`.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initArguments()
        bindRx()
        observeFinishEvents()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PinResetListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_pin_change, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Drops the stored new PIN and verified PIN, goes back to step 0 if the current PIN had been
     * verified (or step 1 when verification does not apply), and refreshes the UI. A step taken
     * off by Back does not move the reset's step bar back to its own step.
     */
    private fun resetState() {
        // Worked cases: not resetting, with `resetToken` "1234" at step 2, gives step 0. Not
        // resetting, with an empty token at step 2, gives step 1. Not resetting, with an empty
        // token at step 0, stays at 0.
        pinStep = if (resetPin || resetToken.isEmpty() && pinStep != 0) 1 else 0
        newPin = ""
        resetToken = ""
        updateUi()
        // `isRemoving` stops the listener from being called while the fragment is being removed.
        if (pinStep == 1 && !isRemoving) listener?.onStepChanged(ResetPinStep.ENTER_PIN.stepOrder)
    }


    /**
     * Each stop wipes the stored PINs, so returning to the screen restarts the flow instead of
     * resuming a half-entered change.
     */
    override fun onStop() {
        super.onStop()
        resetState()
    }

    /**
     * Supplies this fragment for `BiometricView`, the interface passed to `BiometricEncryptor`.
     */
    override val fragment: Fragment get() = this
}
