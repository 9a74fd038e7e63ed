/*
 * Binds helper and floating-label text on a MaterialEditText from resource ids. Helper text uses
 * bindText with setHelperText as a direct method reference, so the value arrives without toString;
 * the floating label is handed to setHintAndFloatingLabel.
 */
package app.attributes

import app.extensions.setHintAndFloatingLabel
import com.rengwuxian.materialedittext.MaterialEditText
import textbinding.bindText
import viewbinding.ViewBinder

object MaterialEditTextBinder : ViewBinder<MaterialEditText> {
    override val type: Class<MaterialEditText> =
        MaterialEditText::class.java

    override val attributes: Set<String> =
        setOf(
            "met_helperText",
            "met_floatingLabelText"
        )

    override fun MaterialEditText.bind(values: Map<String, Int>) {
        for ((property, stringId) in values) when (property) {
            "met_helperText" -> bindText(stringId, ::setHelperText)
            "met_floatingLabelText" -> setHintAndFloatingLabel(stringId)
        }
    }
}
