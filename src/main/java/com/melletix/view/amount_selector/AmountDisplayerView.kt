/*
 * Shows a money amount held in hundredths, split into an integer text and a two-character decimal
 * text, and edits it one key at a time. Keys arrive either from an `Observable` of key codes or
 * from the native keyboard through an `InputConnection`, and both routes end in
 * `manageKeypadPress`. Each press updates the text, emits the parsed amount on `amountSubject`,
 * resizes the digits and refreshes the parent layout. `decimalsMode` and `decimalDigitsCount`
 * decide where the next digit goes, while `maxDigits` and `maxAmount` reject input with a shake.
 * `currentAmount` is read back from the shown text rather than kept in a field.
 */
package com.melletix.view.amount_selector

import android.animation.LayoutTransition
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import app.analytics.CrashReporter
import app.binding.AmountDisplayerBinding
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.res.StyleableAttrIds
import app.verse.keypad.DigitTextSizes
import app.verse.keypad.NumericKeypadHelper

import io.reactivex.subjects.PublishSubject

import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.currency.Currency
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.LayoutUtils
import com.melletix.utils.VibrationUtils
import com.melletix.utils.ViewUtils

import io.reactivex.Observable

import java.text.NumberFormat

import kotlin.math.max

class AmountDisplayerView : FrameLayout {
    private lateinit var binding: AmountDisplayerBinding

    /**
     * Owns native-keyboard handling. It supplies the focus and click listeners in
     * `EDIT_NATIVE_KEYBOARD` mode and the input connection that feeds key codes into
     * `manageKeypadPress`.
     */
    private val keyboardController = NumericKeypadHelper()
    /**
     * Emits the amount in hundredths after every key press, including presses that were rejected,
     * and on every assignment to `currentAmount`.
     */
    var amountSubject: PublishSubject<Long> = PublishSubject.create()

    /**
     * Takes precedence over `balance` in `currencyCode`. `setCurrency` and `setBalance` write the
     * same two views, so the later call decides what is shown.
     */
    private var selectedCurrency: Currency? = null
    private var balance: Balance? = null
    /**
     * True while digits go into the decimal text. The decimal text is then "00" or two entered
     * digits.
     */
    private var decimalsMode = false
    /**
     * Counts how many of the two decimal places the user has typed (0 to 2). It picks the slot for
     * the next digit, the backspace behaviour and the highlight colour.
     */
    private var decimalDigitsCount = 0

    /**
     * Maximum amount that can be entered in the View. Any input that raises the amount to more than this value will be ignored.
     *
     * -1 for infinite.
     */
    private var maxAmount = -1L

    /**
     * Maximum number of digits to allow in the main area
     */
    private var maxDigits = 4

    /**
     * Sets the default "0" and euro symbol first, then applies any mode given in XML, so `setMode`
     * runs only after the binding exists.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = AmountDisplayerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.apply {
            amountInteger.text = "0"
            currency.text = "\u20ac"
        }
        setupLayoutTransition()
        readStyledAttributes(context, attrs)
    }

    /**
     * Turns off the disappearing animation and turns on change animations, so resizing the digits
     * animates the layout.
     */
    private fun setupLayoutTransition() {
        layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    private fun readStyledAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrIds.AmountDisplayerView).apply {
            // Index 0 of the styleable array holds the ordinal of `Mode`, and -1 means the
            // attribute is absent. A value of 1, for example, selects `EDIT_NATIVE_KEYBOARD`.
            val modeAttribute = getInt(0, -1)
            if (modeAttribute != -1) {
                setMode(Mode.values()[modeAttribute])
            }
        }
    }

    private fun applySecondaryDecimalColor() {
        binding.amountDecimal.setTextColor(ViewUtils.getThemeColor(context, R.attr.secondary_text_color))
    }

    private fun applyNormalDecimalColor() {
        binding.amountDecimal.setTextColor(ViewUtils.getThemeColor(context, R.attr.normal_text_color))
    }

    /**
     * Shows the balance asset as the code and its symbol. It does nothing until `setBalance` has
     * supplied a balance.
     */
    private fun refreshBalanceDisplay() {
        balance?.apply {
            binding.currencies.text = asset
            binding.currency.text = CurrencyFormatter.getCurrencySymbol(asset)
        }
    }

    fun setCurrency(currency: Currency) {
        selectedCurrency = currency
        binding.apply {
            currencies.text = currency.code
            this.currency.text = currency.symbol
        }
    }

    fun setBalance(balance: Balance) {
        this.balance = balance
        refreshBalanceDisplay()
    }

    fun setCurrencyVisible(visible: Boolean) {
        binding.currencies.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hiding swaps the integer text for an emoji and hides the decimals. Un-hiding only shows the
     * decimal view again.
     */
    fun setAmountHidden(hidden: Boolean) {
        if (hidden) {
            binding.amountDecimal.hide()
            binding.amountInteger.text = resources.getString(R.string.emoji_shushing_face)
        } else {
            binding.amountDecimal.show()
        }
    }

    fun getCurrencyClickFlowable() = binding.currencies.debouncedClicks()

    /**
     * `EDIT_VERSE_KEY_PAD` makes the view non-focusable, so only `setVerseKeypadInput` drives it.
     * The other two modes make it focusable, and only the native keyboard mode installs keyboard
     * listeners.
     */
    fun setMode(mode: Mode) {
        when (mode) {
            Mode.EDIT_VERSE_KEY_PAD -> {
                setFocusableMode(false)
                binding.currencies.show()
            }
            Mode.EDIT_NATIVE_KEYBOARD -> {
                setFocusableMode(true)
                binding.currencies.show()

                // The focus listener is built from `windowToken`, so it is created only after the
                // view has been laid out. Until then the layout listener waits for the next layout
                // pass.
                if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                    addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removed at once, so the focus listener is created only on the first
                            // layout.
                            view.removeOnLayoutChangeListener(this)
                            val hasWindowFocus = this@AmountDisplayerView.keyboardController.createFocusListener(context, windowToken)
                            onFocusChangeListener = hasWindowFocus
                        }
                    })
                } else {
                    onFocusChangeListener = keyboardController.createFocusListener(context, windowToken)
                }

                // Clicking the view goes to the keyboard controller, which is why
                // `setFocusableMode(true)` also makes the view clickable.
                setOnClickListener(keyboardController.createClickListener(context))
            }
            Mode.BALANCE -> {
                setFocusableMode(true)
            }
        }
    }

    fun shake() {
        shakeView(this)
    }

    private fun shakeView(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
        view.startAnimation(animation)
        VibrationUtils.vibrateMedium(context)
    }

    /**
     * All three flags move together: a keypad-only view takes neither focus nor clicks.
     */
    private fun setFocusableMode(focusable: Boolean) {
        isFocusableInTouchMode = focusable
        isFocusable = focusable
        isClickable = focusable
    }

    fun setMaxAmount(maxAmount: Long) {
        this.maxAmount = maxAmount
    }

    fun setMaxDigits(maxDigits: Int) {
        this.maxDigits = maxDigits
    }

    /**
     * Text sizes depend only on how many integer digits the amount has. For 123456 hundredths the
     * integer part is 1234, so every size lookup uses 4.
     */
    private fun updateTextSizes() {
        val integerLength = integerValueLength
        val textSizes = DigitTextSizes
        binding.apply {
            val integerSize = textSizes.getIntegerTextSize(integerLength)
            val decimalSize = textSizes.getDecimalTextSize(integerLength)
            val currencySize = textSizes.getCurrencyTextSize(integerLength)
            amountInteger.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(integerSize))
            amountDecimal.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(decimalSize))
            currency.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(currencySize))
        }
    }

    private fun handleBackspace() {
        if (decimalsMode) {
            backspaceDecimal()
        } else {
            backspaceIntegerOrReset()
        }
    }

    private fun startDecimalEntry() {
        if (!decimalsMode) {
            enableDecimalMode()
        }
    }

    /**
     * Codes 10, 11 and 12 are commands, and any other code is handled as a digit.
     */
    private fun manageKeypadPress(key: Int) {
        when (key) {
            KEY_BACKSPACE -> handleBackspace()
            KEY_DECIMAL -> startDecimalEntry()
            KEY_SHAKE -> shakeView(this)
            else -> handleDigitKey(key)
        }

        // Emitted after every key, whether or not it changed the amount, so subscribers see the
        // amount read back from the text.
        amountSubject.onNext(currentAmount)
        updateTextSizes()

        // Assumes the view's root has a `ViewGroup` parent. The cast fails otherwise.
        LayoutUtils.refreshLayout(binding.root.parent as ViewGroup)
    }

    /**
     * Removing the last integer character can leave empty text, which falls back to "0", so the
     * integer part never shows blank.
     */
    private fun backspaceIntegerOrReset() {
        val amountIntegerView = binding.amountInteger
        backspaceInteger(amountIntegerView)
        if (amountIntegerView.text.toString().isEmpty()) {
            setAmountText("0")
        }
    }

    /**
     * Drops the last character of the shown text; on "0" the result is empty.
     */
    private fun backspaceInteger(amountIntegerView: TextView) {
        val newStart = max(0, binding.amountInteger.text.toString().length - 1)
        val text = amountIntegerView.text.toString().substring(0, newStart)
        setAmountText(text)
    }

    /**
     * Clears the most recently typed decimal digit back to "0". With nothing typed it leaves
     * decimal mode, and the emptied text then reads as "00" in `currentAmountAsString`.
     */
    private fun backspaceDecimal() {
        val amountDecimalView = binding.amountDecimal
        val amountDecimalText = binding.amountDecimal.text.toString()
        when (decimalDigitsCount) {
            // One digit typed: "50" becomes "00".
            1 -> amountDecimalView.text = "0" + amountDecimalText.substring(1)
            // Two digits typed: "57" becomes "50".
            2 -> amountDecimalView.text = amountDecimalText.substring(0, 1) + "0"
            else -> {
                amountDecimalView.text = ""
                disableDecimalMode()
            }
        }
        // Kept at zero or above, because the `else` branch runs when the count is already 0.
        decimalDigitsCount = max(0, decimalDigitsCount - 1)
        updateDecimalHighlight()
    }

    private fun handleDigitKey(key: Int) {
        if (decimalsMode) {
            appendDecimalDigit(key)
        } else {
            appendIntegerDigit(key)
        }
    }

    /**
     * A third decimal digit gets null from `buildDecimalsWithDigit` and is rejected with a shake.
     */
    private fun appendDecimalDigit(key: Int) {
        val newValue = buildDecimalsWithDigit(key)
        if (newValue != null) {
            // Only a set limit needs the combined check in `appendDecimalString`.
            if (maxAmount != -1L) {
                appendDecimalString(newValue)
            } else {
                binding.amountDecimal.text = newValue
                decimalDigitsCount++
            }
        } else {
            shakeView(binding.amountDecimal)
        }

        updateDecimalHighlight()
    }

    /**
     * The digit limit uses the parsed integer length, so "0" counts as one digit. With `maxDigits`
     * 4, integers up to 9999 fit.
     */
    private fun appendIntegerDigit(key: Int) {
        if (integerValueLength < maxDigits) {
            if (maxAmount != -1L) {
                appendIntegerDigitChecked(key, binding.amountInteger)
            } else {
                setAmountText("" + binding.amountInteger.text + key)
            }
        } else {
            shakeView(binding.amountInteger)
        }
    }

    /**
     * Secondary colour marks placeholder zeros: none typed is all secondary, one typed has its
     * first character normal, and two typed is all normal.
     */
    private fun updateDecimalHighlight() {
        when (decimalDigitsCount) {
            1 -> {
                val amountDecimalText = binding.amountDecimal.text.toString()
                if (amountDecimalText.length == 2) {
                    setDecimalsTextColorToHalfHighlighted(amountDecimalText)
                }
            }
            2 -> applyNormalDecimalColor()
            else -> applySecondaryDecimalColor()
        }
    }

    /**
     * Digit 5 with none typed turns "00" into "50", that is 0.50. Digit 7 next turns "50" into
     * "57".
     */
    private fun buildDecimalsWithDigit(key: Int) : String? {
        val amountDecimalText = binding.amountDecimal.text.toString()
        return when (decimalDigitsCount) {
            0 -> key.toString() + amountDecimalText.substring(1)
            1 -> amountDecimalText.substring(0, 1) + key
            else -> null
        }
    }

    /**
     * `maxAmount` is in hundredths, so the integer candidate is multiplied by 100. With a limit of
     * 50000 and integer "50", key 1 gives 50100 and is rejected.
     */
    private fun appendIntegerDigitChecked(key: Int, amountIntegerView: TextView) {
        try {
            val digits = stripGroupingSeparators("" + amountIntegerView.text + key)

            if (digits.toLong() * 100 <= maxAmount) {
                setAmountText(digits)
            } else {
                shakeView(amountIntegerView)
            }
        } catch (ex: NumberFormatException) {
            logError(ex.message ?: ex.toString())
            setAmountText("" + amountIntegerView.text + key)
        }
    }

    /**
     * The subscription is not stored, so it lasts as long as `keypadInput` keeps emitting.
     */
    fun setVerseKeypadInput(keypadInput: Observable<Int>) {
        keypadInput.subscribe(::manageKeypadPress)
    }

    fun attachKeyboardController() {
        keyboardController.showKeyboard(context, this)
    }

    /**
     * Key codes typed on the native keyboard reach the same `manageKeypadPress` as the keypad
     * stream.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        keyboardController.setNumericInputType(outAttrs)

        return keyboardController.createInputConnection(this, ::manageKeypadPress)
    }

    /**
     * Saves only the currency and the amount in hundredths. Decimal mode and the typed-digit count
     * are rebuilt from the amount on restore.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(superState).apply {
            currency = selectedCurrency
            amount = currentAmount
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Posted, so the restore runs after the current message on the UI thread. It goes through
        // the `currentAmount` setter, so it also emits on `amountSubject` and resizes the text.
        post {
            currentAmount = savedState.amount
            selectedCurrency = savedState.currency
            selectedCurrency?.let { selectedCurrency -> setCurrency(selectedCurrency) }
        }
    }

    private fun disableDecimalMode() {
        decimalsMode = false
    }

    private fun enableDecimalMode() {
        decimalsMode = true
        binding.amountDecimal.text = "00"
        decimalDigitsCount = 0
        updateDecimalHighlight()
    }

    /**
     * Empty input becomes "0". The text is parsed with grouping and formatted back, so the integer
     * part is shown in the grouped form that `CurrencyFormatter` produces.
     */
    private fun setAmountText(text: String) {
        val finalText = if (TextUtils.isEmpty(text)) {
            "0"
        } else {
            text
        }
        val number = CurrencyFormatter.parseGroupedLong(finalText)
        binding.amountInteger.text = CurrencyFormatter.formatLongNumber(number)
    }

    /**
     * `string` is the two-character decimal text read as hundredths. Integer 500 with "10" gives
     * 50010, which is refused under a 50000 limit. On a parse failure the digit is accepted
     * unchecked.
     */
    private fun appendDecimalString(string: String) {
        try {
            val decimalValue = string.toLong()
            val integerValue = stripGroupingSeparators(binding.amountInteger.text.toString()).toLong() * 100

            if (integerValue + decimalValue <= maxAmount) {
                binding.amountDecimal.text = string
                decimalDigitsCount++
            } else {
                shakeView(binding.amountDecimal)
            }
        } catch (ex: NumberFormatException) {
            logError(ex.message ?: ex.toString())
            binding.amountDecimal.text = string
            decimalDigitsCount++
        }
    }

    /**
     * Read back from the views: integer "12" with an empty decimal text gives "1200", that is 1200
     * hundredths. Integer "12" with "57" gives 1257. Text that cannot be parsed is logged and
     * yields 0.
     */
    var currentAmount: Long
        get() {
            val amountString = stripGroupingSeparators(currentAmountAsString)
            var longValue: Long = 0
            try {
                val number = NumberFormat.getInstance().parse(amountString)
                if (number != null) {
                    longValue = number.toLong()
                }
            } catch (ex: Exception) {
                logError(ex.message ?: ex.toString())
            }

            return longValue
        }
        set(value) {
            setAmountInteger(value)
            setAmountDecimals(value)
            amountSubject.onNext(value)
            updateTextSizes()
        }

    /**
     * An empty decimal text stands for "00", so whole amounts still read in hundredths.
     */
    private val currentAmountAsString: String
        get() {
            val amountDecimalText = binding.amountDecimal.text.toString()
            val amountDecimalString =
                if (TextUtils.isEmpty(amountDecimalText)) "00" else amountDecimalText
            return binding.amountInteger.text.toString() + amountDecimalString
        }

    /**
     * Derived from `currentAmount`, so it reparses the views on each call.
     */
    private val integerValueLength: Int
        get() = (currentAmount / 100).toString().length

    private fun stripGroupingSeparators(string: String) =
        string.replace(CurrencyFormatter.getGroupingSeparator2().toString(), "")

    /**
     * A remainder of 5 shows "05" and a remainder of 57 shows "57", both counting as two typed
     * digits. A remainder of 0 leaves the decimal text empty and turns decimal mode off.
     */
    private fun setAmountDecimals(value: Long) {
        val decimalValue = value % 100

        val withLeadingZero = decimalValue in 1..9
        binding.amountDecimal.text = (if (withLeadingZero) "0" else "") +
                (if (decimalValue != 0L) decimalValue.toString() else "")

        if (decimalValue <= 0) {
            disableDecimalMode()
            decimalDigitsCount = 0
        } else {
            decimalsMode = true
            decimalDigitsCount = if (decimalValue >= 10 || withLeadingZero) 2 else 1
        }
        updateDecimalHighlight()
    }

    /**
     * Formats the integer part with the default locale's `NumberFormat`, which is the same format
     * `currentAmount` parses back.
     */
    private fun setAmountInteger(value: Long) {
        binding.amountInteger.text = NumberFormat.getInstance().format(value / 100)
    }

    /**
     * Spans the two decimal characters: the typed first one gets the normal colour and the
     * placeholder second one gets the secondary colour.
     */
    private fun setDecimalsTextColorToHalfHighlighted(amountDecimalText: String) {
        binding.amountDecimal.text = ViewUtils.applySpans(
            amountDecimalText,
            ViewUtils.ColorSpanRange(
                0,
                1,
                ViewUtils.getThemeColor(context, R.attr.normal_text_color)
            ),
            ViewUtils.ColorSpanRange(
                1,
                2,
                ViewUtils.getThemeColor(context, R.attr.secondary_text_color)
            )
        )
    }

    /**
     * Falls back to the balance asset and then to an empty string, logging when neither is set.
     */
    val currencyCode: String
        get() {
            val currentSelectedCurrency = selectedCurrency
            val currentBalance = balance

            return when {
                currentSelectedCurrency != null -> currentSelectedCurrency.code
                currentBalance != null -> currentBalance.asset
                else -> {
                    logError("No currency code")
                    ""
                }
            }
        }

    private fun logError(message: String) {
        CrashReporter.logMessage(AmountDisplayerView::class.java.name + " " + message)
    }

    /**
     * Keeps its own reference to the parent state because `writeToParcel` writes it first, ahead
     * of the currency and the amount.
     */
    private class SavedState : BaseSavedState {
        var currency: Currency? = null
        var amount: Long = 0
        private val providedSuperState: Parcelable?

        constructor(superState: Parcelable?) : super(superState) {
            providedSuperState = superState
        }

        override fun describeContents() = 0

        /**
         * `createFromParcel` reads these three values in this order, so the write order must stay
         * the same.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(providedSuperState, flags)
            out.writeParcelable(currency, flags)
            out.writeLong(amount)
        }

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                // Reads the parent state, then the currency, then the amount, matching
                // `writeToParcel`.
                return SavedState(parcel.readParcelable(SavedState::class.java.classLoader)).apply {
                    currency = parcel.readParcelable(Currency::class.java.classLoader)
                    amount = parcel.readLong()
                }
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }

    companion object {
        // Special key codes delivered by the keypad input
        private const val KEY_DECIMAL = 10
        /**
         * Any other code reaching `manageKeypadPress` is appended as a digit.
         */
        private const val KEY_BACKSPACE = 11
        private const val KEY_SHAKE = 12
    }

    /**
     * Selected in code through `setMode`, or from XML by ordinal, so reordering the values changes
     * what the XML values mean.
     */
    enum class Mode {
        EDIT_VERSE_KEY_PAD, EDIT_NATIVE_KEYBOARD, BALANCE
    }
}
