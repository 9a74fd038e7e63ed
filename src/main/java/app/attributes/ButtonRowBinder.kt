/*
 * Routes button_title and button_detail resource ids to a TitleDetailView's setTitle and
 * setDetail, passing the integer ids directly rather than through bindText.
 */
package app.attributes

import viewbinding.ViewBinder
import widgets.TitleDetailView

object ButtonRowBinder : ViewBinder<TitleDetailView> {
    override val type: Class<TitleDetailView> =
        TitleDetailView::class.java

    override val attributes: Set<String> =
        setOf(
            "button_title",
            "button_detail"
        )

    override fun TitleDetailView.bind(values: Map<String, Int>) {
        // Entries whose key matches neither name are skipped.
        for ((property, stringId) in values) when (property) {
            "button_title" -> setTitle(stringId)
            "button_detail" -> setDetail(stringId)
        }
    }

}
