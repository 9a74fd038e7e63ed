/*
 * Each object pairs one concrete view class with the attribute names it handles and, in
 * applyAttributes, turns every given resource id into text through the private text helper, which
 * reads the view's own Resources.getText, then assigns it to the matching property. Two shapes are
 * used: a forEach over the map with a when that silently skips names it does not know, or a direct
 * lookup of the single key the binder handles. A platform widget and its AppCompat or Material
 * counterpart get separate objects, since viewClass names one exact class.
 */
package viewbinders

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout

/*
 * The default binders the view transform registers for platform and library views: each sets the
 * string-resource attributes of its view type again from the view's resources.
 */

private fun View.text(resId: Int): CharSequence = resources.getText(resId)

/**
 * Handles only "text" and "hint"; a map such as {"text" to a, "hint" to b} sets both, in the map's
 * iteration order.
 */
object ViewBinder1 : ViewBinder<TextView> {
    override val viewClass = TextView::class.java
    override val attributeNames = setOf("text", "hint")

    // Any other name in attrs falls through the when, which has no else branch, and is ignored.
    override fun TextView.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "text" -> text = text(resId)
            "hint" -> hint = text(resId)
        }
    }
}

/**
 * For the AppCompat Toolbar; the platform Toolbar is a different class and gets its own binder
 * below.
 */
object ViewBinder2 : ViewBinder<Toolbar> {
    override val viewClass = Toolbar::class.java
    override val attributeNames = setOf("title", "subtitle")

    override fun Toolbar.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "title" -> title = text(resId)
            "subtitle" -> subtitle = text(resId)
        }
    }
}

/**
 * The same title and subtitle handling as the AppCompat binder, typed for android.widget.Toolbar.
 */
object ViewBinder3 : ViewBinder<android.widget.Toolbar> {
    override val viewClass = android.widget.Toolbar::class.java
    override val attributeNames = setOf("title", "subtitle")

    override fun android.widget.Toolbar.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "title" -> title = text(resId)
            "subtitle" -> subtitle = text(resId)
        }
    }
}

/**
 * The hint and helper text are set on the Material layout itself, not on the edit text inside it.
 */
object ViewBinder4 : ViewBinder<TextInputLayout> {
    override val viewClass = TextInputLayout::class.java
    override val attributeNames = setOf("hint", "helperText")

    override fun TextInputLayout.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "hint" -> hint = text(resId)
            "helperText" -> helperText = text(resId)
        }
    }
}

/**
 * Only queryHint is read, so other keys in attrs are never looked at.
 */
object ViewBinder5 : ViewBinder<android.widget.SearchView> {
    override val viewClass = android.widget.SearchView::class.java
    override val attributeNames = setOf("queryHint")

    /**
     * With no "queryHint" key the view is left unchanged.
     */
    override fun android.widget.SearchView.applyAttributes(attrs: Map<String, Int>) {
        attrs["queryHint"]?.let { queryHint = text(it) }
    }
}

/**
 * The AppCompat SearchView counterpart of the binder above, with the same single-key lookup.
 */
object ViewBinder6 : ViewBinder<androidx.appcompat.widget.SearchView> {
    override val viewClass = androidx.appcompat.widget.SearchView::class.java
    override val attributeNames = setOf("queryHint")

    override fun androidx.appcompat.widget.SearchView.applyAttributes(attrs: Map<String, Int>) {
        attrs["queryHint"]?.let { queryHint = text(it) }
    }
}

/**
 * contentDescription is the only attribute, so a picture's spoken label follows the view's
 * resources.
 */
object ViewBinder7 : ViewBinder<ImageView> {
    override val viewClass = ImageView::class.java
    override val attributeNames = setOf("contentDescription")

    override fun ImageView.applyAttributes(attrs: Map<String, Int>) {
        attrs["contentDescription"]?.let { contentDescription = text(it) }
    }
}

/**
 * Also sets the on and off labels, alongside the text an ordinary TextView binder would set.
 */
object ViewBinder8 : ViewBinder<Switch> {
    override val viewClass = Switch::class.java
    override val attributeNames = setOf("text", "textOn", "textOff")

    override fun Switch.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "text" -> text = text(resId)
            "textOn" -> textOn = text(resId)
            "textOff" -> textOff = text(resId)
        }
    }
}

/**
 * SwitchCompat, with the same three names as the platform Switch binder.
 */
object ViewBinder9 : ViewBinder<SwitchCompat> {
    override val viewClass = SwitchCompat::class.java
    override val attributeNames = setOf("text", "textOn", "textOff")

    override fun SwitchCompat.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "text" -> text = text(resId)
            "textOn" -> textOn = text(resId)
            "textOff" -> textOff = text(resId)
        }
    }
}

/**
 * Only textOn and textOff are listed here; a "text" entry in attrs is ignored.
 */
object ViewBinder10 : ViewBinder<ToggleButton> {
    override val viewClass = ToggleButton::class.java
    override val attributeNames = setOf("textOn", "textOff")

    override fun ToggleButton.applyAttributes(attrs: Map<String, Int>) = attrs.forEach { (name, resId) ->
        when (name) {
            "textOn" -> textOn = text(resId)
            "textOff" -> textOff = text(resId)
        }
    }
}
