/*
 * Maps the menu_fab_label attribute of an AccessibleFloatingActionMenu to a string resource id,
 * sends it through bindText, and applies the delivered value with setMenuButtonLabelText after
 * toString.
 */
package app.attributes

import com.melletix.view.materialmenu.AccessibleFloatingActionMenu
import textbinding.bindText
import viewbinding.ViewBinder

object AccessibleFabMenuBinder : ViewBinder<AccessibleFloatingActionMenu> {
    override val type: Class<AccessibleFloatingActionMenu> =
        AccessibleFloatingActionMenu::class.java

    override val attributes: Set<String> =
        setOf(
            "menu_fab_label"
        )

    override fun AccessibleFloatingActionMenu.bind(values: Map<String, Int>) {
        for ((property, stringId) in values) when (property) {
            "menu_fab_label" -> bindText(stringId) { setMenuButtonLabelText(it.toString()) }
        }
    }
}
