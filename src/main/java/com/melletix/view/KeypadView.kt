/*
 * Turns taps on an inflated numeric keypad into integer key codes pushed through one
 * PublishSubject, which callers read as a buffered Flowable from keyPresses or keyFlowable.
 * Construction reads the styled attributes before binding click streams, so the extra key named by
 * the attribute decides whether the comma or the fingerprint key emits 10. Later calls to
 * showBiometricButton and resetExtraKey change which extra key is visible, and only
 * showBiometricButton adds a listener, guarded by fingerprintKeyBound so it is added once.
 */
package com.melletix.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TableLayout
import androidx.databinding.DataBindingUtil
import com.melletix.R
import com.melletix.utils.ViewUtils.getThemeColor
import app.binding.DetailsBinding
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show

class KeypadView(context: Context, attrs: AttributeSet) : TableLayout(context, attrs) {

    companion object

    private val binding: DetailsBinding

    /**
     * Delivers each code only to subscribers present at the moment of the tap; a PublishSubject
     * keeps no history, so taps before a caller subscribes are lost.
     */
    private val keySubject = io.reactivex.subjects.PublishSubject.create<Int>()
    /**
     * Starts as COMMA, but readStyledAttributes overwrites it through updateExtraKey before
     * bindClickListeners reads it.
     */
    private var extraKey = ExtraKey.COMMA

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate<DetailsBinding>(inflater, R.layout.view_keypad, this, true)
        // Must run before bindClickListeners, because the extra key it stores chooses which
        // extra-key listener gets bound.
        readStyledAttributes(context, attrs)
        bindClickListeners()
    }

    // Key codes: 0-9 digits, 10 the extra key (comma or fingerprint), 11 backspace
    private fun bindClickListeners() {
        // The filter reads the keypad's own isEnabled, not the key's, so disabling the whole view
        // drops taps on every key, while setKeysEnabled acts on the digit buttons themselves.
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key0).filter { isEnabled }.subscribe { keySubject.onNext(0) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key1).filter { isEnabled }.subscribe { keySubject.onNext(1) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key2).filter { isEnabled }.subscribe { keySubject.onNext(2) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key3).filter { isEnabled }.subscribe { keySubject.onNext(3) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key4).filter { isEnabled }.subscribe { keySubject.onNext(4) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key5).filter { isEnabled }.subscribe { keySubject.onNext(5) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key6).filter { isEnabled }.subscribe { keySubject.onNext(6) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key7).filter { isEnabled }.subscribe { keySubject.onNext(7) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key8).filter { isEnabled }.subscribe { keySubject.onNext(8) }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.key9).filter { isEnabled }.subscribe { keySubject.onNext(9) }
        // Only the extra key chosen at construction is bound here; with NONE neither comma nor
        // fingerprint emits until showBiometricButton binds the fingerprint key.
        when (extraKey) {
            ExtraKey.COMMA -> {
                com.jakewharton.rxbinding2.view.RxView.clicks(binding.keyComma)
                        .filter { isEnabled }
                        .subscribe { keySubject.onNext(10) }
            }
            ExtraKey.FINGERPRINT -> {
                com.jakewharton.rxbinding2.view.RxView.clicks(binding.keyFingerprint)
                        .filter { isEnabled }
                        .subscribe { keySubject.onNext(10) }
            }
            else -> {
            }
        }
        com.jakewharton.rxbinding2.view.RxView.clicks(binding.keyBackspace).filter { isEnabled }.subscribe { keySubject.onNext(11) }
    }


    /**
     * The key codes of the keys pressed from now on (see bindClickListeners).
     */
    fun keyPresses(): io.reactivex.Flowable<Int> = keySubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)

    /**
     * Changes only visibility and the stored extraKey, and bound listeners stay active. Input goes
     * through ExtraKey.parse, so null or an unknown string gives COMMA.
     */
    private fun updateExtraKey(extraKeyString: String?) {
        val extraKey = ExtraKey.parse(extraKeyString)
        this.extraKey = extraKey
        when (extraKey) {
            ExtraKey.COMMA -> {
                binding.keyComma.show()
                binding.keyFingerprint.hide()
            }
            ExtraKey.FINGERPRINT -> {
                binding.keyComma.hide()
                binding.keyFingerprint.show()
            }
            ExtraKey.NONE -> {
                binding.keyComma.makeInvisible()
                binding.keyFingerprint.hide()
            }
        }
    }


    private fun readStyledAttributes(context: Context, attrs: AttributeSet) {
        // Index 0 of the KeypadView styleable is read as the extra key name and index 1 as the key
        // colour; the TypedArray is recycled after both are read.
        context.obtainStyledAttributes(attrs, R.styleable.KeypadView).apply {
            val defaultKeyColor = getThemeColor(context, android.R.attr.textColorPrimaryInverse)
            // Falls back to the theme's textColorPrimaryInverse when the attribute is absent.
            val keyColor = getColor(1, defaultKeyColor)
            updateExtraKey(getString(0))
            setSubviewsTextColor(keyColor)
            recycle()
        }
    }

    private fun setSubviewsTextColor(color: Int) {
        binding.key0.setTextColor(color)
        binding.key1.setTextColor(color)
        binding.key2.setTextColor(color)
        binding.key3.setTextColor(color)
        binding.key4.setTextColor(color)

        binding.key5.setTextColor(color)
        binding.key6.setTextColor(color)
        binding.key7.setTextColor(color)
        binding.key8.setTextColor(color)
        binding.key9.setTextColor(color)

        // Backspace and fingerprint are image keys, so they are tinted with a SRC_ATOP filter,
        // which colours only their drawn pixels and keeps the icon's shape.
        binding.keyBackspace.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        binding.keyComma.setTextColor(color)
        binding.keyFingerprint.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Only the ten digit keys change; backspace, comma and fingerprint keep their state, so after
     * false their taps can still emit 11 and 10.
     */
    fun setKeysEnabled(keysEnabled: Boolean) {
        binding.key0.isEnabled = keysEnabled
        binding.key1.isEnabled = keysEnabled
        binding.key2.isEnabled = keysEnabled
        binding.key3.isEnabled = keysEnabled
        binding.key4.isEnabled = keysEnabled

        binding.key5.isEnabled = keysEnabled
        binding.key6.isEnabled = keysEnabled
        binding.key7.isEnabled = keysEnabled
        binding.key8.isEnabled = keysEnabled
        binding.key9.isEnabled = keysEnabled
    }

    // Whether taps on the fingerprint key emit 10: bindClickListeners binds them only for a
    // FINGERPRINT attribute. Declared after init, so it reads the key chosen at construction.
    private var fingerprintKeyBound = extraKey == ExtraKey.FINGERPRINT

    /**
     * Puts the fingerprint key in the extra slot; a tap on it emits 10, as with a FINGERPRINT
     * attribute.
     */
    fun showBiometricButton() {
        updateExtraKey(ExtraKey.FINGERPRINT.name)
        // Without this guard each call would add another subscription and one tap would emit 10
        // several times. resetExtraKey leaves the flag set, so a later call reuses the existing
        // listener.
        if (!fingerprintKeyBound) {
            fingerprintKeyBound = true
            com.jakewharton.rxbinding2.view.RxView.clicks(binding.keyFingerprint).filter { isEnabled }.subscribe { keySubject.onNext(10) }
        }
    }

    fun resetExtraKey() {
        updateExtraKey(ExtraKey.NONE.name)
    }

    /**
     * Same stream as keyPresses(); each read builds a new Flowable over the same subject,
     * buffering codes without limit when a subscriber falls behind.
     */
    val keyFlowable: io.reactivex.Flowable<Int>
        get() = keySubject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)

    /**
     * Changes only the label; a tap on this key still emits 10 whatever separator is shown.
     */
    fun setDecimalSeparator(separator: Char) {
        binding.keyComma.text = separator.toString()
    }

    enum class ExtraKey {
        COMMA,
        FINGERPRINT,
        NONE;

        companion object {
            /**
             * Matches names case-insensitively, so "fingerprint" gives FINGERPRINT, while null or
             * "dot" gives COMMA.
             */
            fun parse(key: String?) =
                    values().firstOrNull { it.name.equals(key, ignoreCase = true) } ?: COMMA
        }
    }
}
