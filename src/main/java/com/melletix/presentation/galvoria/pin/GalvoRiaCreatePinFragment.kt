/*
 * Screen that collects a four-digit PIN twice through an on-screen keypad and hands each complete
 * entry to the presenter. Keypad presses edit the text field, and every text change is reduced to
 * its length; when the length reaches four, the field's current text goes to the presenter. The
 * presenter then drives the screen through the PinView callbacks: step titles, clearing input, the
 * loading state, and finishing the host activity. Finishing either returns the PIN in the intent
 * or returns a custom result code. Mode and the external flag come from the host activity's intent
 * extras when the view is created.
 */
package com.melletix.presentation.galvoria.pin

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import app.rx.addTo
import com.jakewharton.rxbinding2.widget.RxTextView

class GalvoRiaCreatePinFragment : CachedViewFragment<GalvoRiaCreatePinPresenter>(R.layout.fragment_verse_card_create_pin), GalvoRiaCreatePinPresenter.PinView {

    companion object {
        /**
         * Custom result code, distinct from RESULT_OK, returned after the PIN was saved here
         * rather than handed back.
         */
        private const val RESULT_PIN_FINISH = 25139
        /**
         * Extra key under which a confirmed PIN is returned in external mode.
         */
        const val ARG_PIN = "arg.galvoria.pin"
    }

    override val presenter = GalvoRiaCreatePinPresenter.create(this)
    private val binding by viewBinding(ViewBinder)
    override val screenName = "set_galvoria_pin"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        bindObservables()
    }

    private fun bindObservables() {
        // Only the emission at length four passes the filter, and the subscriber then reads the
        // field again because the mapped value has lost the text; for example, pressing 1, 2, 3, 4
        // gives lengths 1 to 4 and calls onPinEntered("1234") once.
        RxTextView.textChanges(binding.pin)
                .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                .takeUntil(destroyed)
                .map(PinLengthMapper)
                .filter(FourDigitCheck)
                .subscribe({ presenter.onPinEntered(binding.pin.text.toString()) }, { showFatalError(it) })
                .addTo(disposables)

        // Each key code from the keypad is applied to the text field, which in turn feeds the
        // text-change stream above.
        binding.keypad.keyPresses()
                .takeUntil(destroyed)
                .subscribe({ applyKeyInput(it) }, { showFatalError(it) })
                .addTo(disposables)
    }

    private fun setupToolbar() {
        initToolbar(binding.toolbar, "", true)
        binding.toolbar.elevation = 0f

        // Starts with the form visible and the keypad enabled.
        showPinFields()

        // extract mode from extras
        val extras = hostActivity().intent.extras
        if (extras != null) {
            // fromName falls back to CREATE_PIN for a missing or unknown name; startWithMode also
            // shows the first step's texts.
            val mode = GalvoRiaPinMode.fromName(extras.getString("arg.verse_pin.mode"))
            presenter.startWithMode(mode)

            // Defaults to false when absent, so the confirmed PIN is saved through the repository
            // instead of returned to the caller.
            val external = extras.getBoolean("arg.verse_pin.external", false)
            presenter.setExternal(external)
        }
    }

    private fun applyKeyInput(key: Int?) {
        val text = binding.pin.text.toString()
        // key 10 is ignored, key 11 removes the last digit, any other key is appended
        when (key) {
            10 -> {
            }
            11 -> {
                if (text.isEmpty()) {
                    ViewAnimations.shake(binding.pin)
                } else {
                    // The field is non-empty here, so this drops exactly one character, for
                    // example "123" becomes "12".
                    binding.pin.setText(text.substring(0, Math.max(0, text.length - 1)))
                }
            }
            else -> {
                // Caps input at four digits, so a fifth press shakes the field instead of
                // appending.
                if (text.length >= 4) {
                    ViewAnimations.shake(binding.pin)
                } else {
                    // Appends the key's decimal form, for example "12" plus 7 gives "127".
                    binding.pin.setText(text + key)
                }
            }
        }
    }

    override fun showWrongPin() {
        // A wrong repeat is reported through the general error display by wrapping the message in
        // an API error.
        showFatalError(APIError(ErrorResponse(message = getString(R.string.verse_card_physical_order_wrong_PIN))))
    }

    override fun showStep(step: GalvoRiaCreatePinPresenter.Companion.Step, mode: GalvoRiaPinMode) {
        when (step) {
            GalvoRiaCreatePinPresenter.Companion.Step.NEW -> {
                when (mode) {
                    GalvoRiaPinMode.CREATE_PIN -> {
                        binding.title.text = getString(R.string.verse_card_physical_order_set_PIN_title)
                        binding.subtitle.text = getString(R.string.verse_card_physical_order_set_PIN_subtitle)
                    }
                    GalvoRiaPinMode.CREATE_FROM_PLASTIC_ORDER -> {
                        binding.title.text = getString(R.string.verse_card_plastic_order_error_PIN)
                        // Only this mode hides the subtitle.
                        binding.subtitle.hide()
                    }
                    else -> {
                        binding.title.text = getString(R.string.verse_card_change_pin_set_new_PIN_title)
                        binding.subtitle.text = getString(R.string.verse_card_physical_order_set_PIN_subtitle)
                    }
                }
            }
            GalvoRiaCreatePinPresenter.Companion.Step.REPEAT -> {
                binding.title.text = when (mode) {
                    GalvoRiaPinMode.CREATE_PIN -> getString(R.string.verse_card_physical_order_confirm_PIN_title)
                    else -> getString(R.string.verse_card_change_pin_repeat_new_PIN_title)
                }

                binding.subtitle.text = getString(R.string.verse_card_physical_order_confirm_PIN_subtitle)
            }
        }
    }

    override fun finishWithPin(newPin: String) {
        val intent = hostActivity().intent
        // Reuses the host activity's own incoming intent as the result data, adding the PIN to it.
        intent.putExtra(ARG_PIN, newPin)

        hostActivity().setResult(Activity.RESULT_OK, intent)
        hostActivity().finish()
    }

    override fun clearPinInput() {
        binding.pin.setText("")
    }

    override fun onPinError(throwable: Throwable) {
        showFatalError(throwable)
        // Going back to the first step also clears the field and restores the first step's texts.
        presenter.resetStep()
    }

    override fun finishWithResult() {
        hostActivity().setResult(RESULT_PIN_FINISH)
        hostActivity().finish()
    }

    override fun showPinFields() {
        binding.loading.hide()
        binding.title.show()
        binding.subtitle.show()
        binding.pin.show()
        binding.keypad.isEnabled = true
    }

    override fun hidePinFields() {
        binding.loading.show()
        binding.title.makeInvisible()
        binding.subtitle.makeInvisible()
        binding.pin.makeInvisible()
        // The keypad is disabled while loading, so no input reaches the field during a save.
        binding.keypad.isEnabled = false
    }
}
