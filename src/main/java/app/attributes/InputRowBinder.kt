/*
 * Fills an InputRow's hint and text from string resource ids; each goes through bindText, and the
 * delivered value is converted with toString before reaching setHint or setText.
 */
package app.attributes

import com.melletix.bluerocket.view.input.InputRow
import textbinding.bindText
import viewbinding.ViewBinder

object InputRowBinder : ViewBinder<InputRow> {
    override val type: Class<InputRow> =
        InputRow::class.java

    override val attributes: Set<String> =
        setOf(
            "hint", "text"
        )

    override fun InputRow.bind(values: Map<String, Int>) {
        for ((property, stringId) in values) when (property) {
            "hint" -> bindText(stringId) { setHint(it.toString()) }
            "text" -> bindText(stringId) { setText(it.toString()) }
        }
    }
}
