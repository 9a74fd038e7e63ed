/*
 * Binds string resource ids onto an InfoCell by attribute name, each via bindText with a setter
 * for description, title or action text receiving the value as a String.
 */
package app.attributes

import com.melletix.bluerocket.view.cells.InfoCell
import textbinding.bindText
import viewbinding.ViewBinder

object InfoCellBinder : ViewBinder<InfoCell> {
    override val type: Class<InfoCell> =
        InfoCell::class.java

    override val attributes: Set<String> =
        setOf(
            "title"
        )

    override fun InfoCell.bind(values: Map<String, Int>) {
        // Keys with no branch here are ignored.
        for ((property, stringId) in values) when (property) {
            "description" -> bindText(stringId) { setDescription(it.toString()) }
            "title" -> bindText(stringId) { setTitle(it.toString()) }
            "action_text" -> bindText(stringId) { setAction(it.toString()) }
        }
    }
}
