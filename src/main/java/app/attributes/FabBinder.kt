/*
 * Sets the label of a FloatingActionButton from the fab_label attribute, sending the string
 * resource id through bindText and applying the resulting value with setLabelText after toString.
 */
package app.attributes

import com.github.clans.fab.FloatingActionButton
import textbinding.bindText
import viewbinding.ViewBinder

object FabBinder : ViewBinder<FloatingActionButton> {
    override val type: Class<FloatingActionButton> =
        FloatingActionButton::class.java

    override val attributes: Set<String> =
        setOf(
            "fab_label"
        )

    override fun FloatingActionButton.bind(values: Map<String, Int>) {
        for ((property, stringId) in values) when (property) {
            "fab_label" -> bindText(stringId) { setLabelText(it.toString()) }
        }
    }
}
