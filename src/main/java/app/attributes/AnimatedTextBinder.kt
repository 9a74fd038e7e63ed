/*
 * Binds the text attribute, in both its plain and android-prefixed forms, to an
 * AnimatedTextArrowView.
 */
package app.attributes

import com.melletix.view.AnimatedTextArrowView
import viewbinding.ViewBinder

object AnimatedTextBinder : ViewBinder<AnimatedTextArrowView> {
    override val type: Class<AnimatedTextArrowView> =
        AnimatedTextArrowView::class.java

    override val attributes: Set<String> =
        setOf(
            "text", "android:text"
        )

    override fun AnimatedTextArrowView.bind(values: Map<String, Int>) {
        // The raw resource id goes straight to setTitle, with no bindText step.
        for ((property, stringId) in values) when (property) {
            "text", "android:text" -> setTitle(stringId)
        }
    }
}
