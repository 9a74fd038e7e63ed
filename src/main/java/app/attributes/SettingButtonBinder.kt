/*
 * Maps setting_button_title and setting_button_description to a DetailCardView's title and detail.
 * Both go through bindText, and the delivered value is converted with toString before setTitle or
 * setDetail.
 */
package app.attributes

import textbinding.bindText
import viewbinding.ViewBinder
import widgets.DetailCardView

object SettingButtonBinder : ViewBinder<DetailCardView> {
    override val type: Class<DetailCardView> =
        DetailCardView::class.java

    override val attributes: Set<String> =
        setOf(
            "setting_button_title",
            "setting_button_description"
        )

    override fun DetailCardView.bind(values: Map<String, Int>) {
        // Keys outside these two names are skipped.
        for ((property, stringId) in values) when (property) {
            "setting_button_title" -> bindText(stringId) { setTitle(it.toString()) }
            "setting_button_description" -> bindText(stringId) { setDetail(it.toString()) }
        }
    }
}
