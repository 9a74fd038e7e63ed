/*
 * Binds three attributes of a SwipeRevealLayout (title, description and hidden title) by passing
 * each string resource id directly to its setter, with no bindText step.
 */
package app.attributes

import viewbinding.ViewBinder
import widgets.SwipeRevealLayout

object SwipeableRowBinder : ViewBinder<SwipeRevealLayout> {
    override val type: Class<SwipeRevealLayout> =
        SwipeRevealLayout::class.java

    override val attributes: Set<String> =
        setOf(
            "swipeable_title",
            "swipeable_description",
            "swipeable_hidden_title"
        )

    override fun SwipeRevealLayout.bind(values: Map<String, Int>) {
        // Each map entry triggers at most one setter, and other keys are ignored.
        for ((property, stringId) in values) when (property) {
            "swipeable_title" -> setTitle(stringId)
            "swipeable_description" -> setDescription(stringId)
            "swipeable_hidden_title" -> setHiddenTitle(stringId)
        }
    }
}
