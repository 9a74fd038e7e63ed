package text

import android.content.res.Resources
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter
import java.io.Serializable

/**
 * A text for the screen that needs the Resources to become a CharSequence, so presenters can hand
 * texts to views without a Context.
 */
interface TextValue : Serializable {
    fun resolve(resources: Resources): CharSequence
}

typealias UiText = TextValue

/**
 * A text given as it is.
 */
data class TextValue2(val text: CharSequence) : TextValue {
    override fun resolve(resources: Resources): CharSequence = text
}

typealias RawText = TextValue2
typealias PlainText = TextValue2
typealias StringText = TextValue2

fun TextValue(text: CharSequence): TextValue = TextValue2(text)

/**
 * A string resource; its arguments are formatted in, and an argument that is itself a TextValue
 * (or an array or list of them) is resolved first.
 */
class ResourceText(@StringRes val resId: Int, vararg val args: Any?) : TextValue {
    override fun resolve(resources: Resources): CharSequence =
        if (args.isEmpty()) resources.getText(resId)
        else resources.getString(resId, *resolveArgs(args, resources))

    override fun equals(other: Any?) =
        other is ResourceText && other.resId == resId && other.args.contentDeepEquals(args)

    override fun hashCode() = 31 * resId + args.contentDeepHashCode()
}

/**
 * A plurals resource chosen by quantity; without arguments the quantity is the only one.
 */
class PluralText(@PluralsRes val resId: Int, val quantity: Int, vararg val args: Any?) : TextValue {
    override fun resolve(resources: Resources): CharSequence =
        if (args.isEmpty()) resources.getQuantityString(resId, quantity, quantity)
        else resources.getQuantityString(resId, quantity, *resolveArgs(args, resources))

    override fun equals(other: Any?) = other is PluralText && other.resId == resId &&
        other.quantity == quantity && other.args.contentDeepEquals(args)

    override fun hashCode() = 31 * (31 * resId + quantity) + args.contentDeepHashCode()
}

/**
 * An amount in its currency; withoutZeroFraction drops a ".00".
 */
data class AmountText(val amount: Amount, val withoutZeroFraction: Boolean = false) : TextValue {
    override fun resolve(resources: Resources): CharSequence =
        if (withoutZeroFraction) CurrencyFormatter.formatAmountNoSymbol(amount)
        else CurrencyFormatter.formatAmount(amount)
}

/**
 * The parts one after the other.
 */
class CompositeText(vararg val parts: TextValue) : TextValue {
    override fun resolve(resources: Resources): CharSequence =
        parts.joinToString("") { it.resolve(resources) }

    override fun equals(other: Any?) = other is CompositeText && other.parts.contentEquals(parts)

    override fun hashCode() = parts.contentHashCode()
}

/**
 * A text whose second part is shown highlighted inside the first.
 */
data class TwoPartText(val first: TextValue, val second: TextValue?) : TextValue {
    override fun resolve(resources: Resources): CharSequence = first.resolve(resources)
}

private fun resolveArgs(args: Array<out Any?>, resources: Resources): Array<Any?> =
    args.flatMap { if (it is Array<*>) it.asList() else if (it is List<*>) it else listOf(it) }
        .map { if (it is TextValue) it.resolve(resources) else it }
        .toTypedArray()

fun resolve(value: TextValue?, resources: Resources): CharSequence? = value?.resolve(resources)

fun TextValue.resolveText(resources: Resources): CharSequence = resolve(resources)

fun TextValue.resolveCharSequence(resources: Resources): CharSequence = resolve(resources)

fun TextValue.resolveToString(resources: Resources): String = resolve(resources).toString()

infix fun TextValue.resolveFrom(resources: Resources): CharSequence = resolve(resources)

/**
 * A null value clears the text.
 */
fun TextView.setText(value: TextValue?) {
    text = value?.resolve(resources)
}

fun TextView.setTextValue(value: TextValue?) = setText(value)

object TextResolver {
    fun resolve(value: TextValue?, resources: Resources): CharSequence? = value?.resolve(resources)

    fun resolveString(value: TextValue?, resources: Resources): String? = value?.resolve(resources)?.toString()

    fun setText(view: TextView, value: TextValue?) = view.setText(value)
}
