/*
 * Applies string resource ids to an ActionCell by attribute name, routing each through bindText to
 * the setter for description, title or info text as a String.
 */
package app.attributes

import com.melletix.bluerocket.view.cells.ActionCell
import textbinding.bindText
import viewbinding.ViewBinder

object ActionCellBinder : ViewBinder<ActionCell> {
    override val type: Class<ActionCell> =
        ActionCell::class.java

    override val attributes: Set<String> =
        setOf(
            "title"
        )

    override fun ActionCell.bind(values: Map<String, Int>) {
        // Keys with no branch here fall through the when and are skipped.
        for ((property, stringId) in values) when (property) {
            "description" -> bindText(stringId) { setDescription(it.toString()) }
            "title" -> bindText(stringId) { setTitle(it.toString()) }
            "info_text" -> bindText(stringId) { setInfo(it.toString()) }
        }
    }
}
