/*
 * Applies header_title and header_detail resource ids to a TitleDetailLayout; the ids go directly
 * to setTitle and setDetail, so no bindText callback is involved.
 */
package app.attributes

import viewbinding.ViewBinder
import widgets.TitleDetailLayout

object HeaderRowBinder : ViewBinder<TitleDetailLayout> {
    override val type: Class<TitleDetailLayout> =
        TitleDetailLayout::class.java

    override val attributes: Set<String> =
        setOf(
            "header_title",
            "header_detail"
        )

    override fun TitleDetailLayout.bind(values: Map<String, Int>) {
        // The iteration order of values decides the call order, and unknown keys do nothing.
        for ((property, stringId) in values) when (property) {
            "header_title" -> setTitle(stringId)
            "header_detail" -> setDetail(stringId)
        }
    }

}
