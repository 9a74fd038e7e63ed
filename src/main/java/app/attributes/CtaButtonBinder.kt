/*
 * Binds the text attribute of a CTAButton: the resource id is handed to bindText, and the value it
 * yields is converted with toString and passed to setText.
 */
package app.attributes

import com.melletix.bluerocket.view.buttons.CTAButton
import textbinding.bindText
import viewbinding.ViewBinder

object CtaButtonBinder : ViewBinder<CTAButton> {
    override val type: Class<CTAButton> =
        CTAButton::class.java

    override val attributes: Set<String> =
        setOf(
            "text"
        )

    override fun CTAButton.bind(values: Map<String, Int>) {
        for ((property, stringId) in values) when (property) {
            "text" -> bindText(stringId) { setText(it.toString()) }
        }
    }
}
