package viewbinding

import android.view.View

/**
 * The same binder as viewbinders.ViewBinder, for the binders that name their members type,
 * attributes and bind.
 */
interface ViewBinder<V : View> : viewbinders.ViewBinder<V> {

    val type: Class<V>

    val attributes: Set<String>

    fun V.bind(values: Map<String, Int>)

    override val viewClass: Class<V>
        get() = type

    override val attributeNames: Set<String>
        get() = attributes

    override fun V.applyAttributes(attrs: Map<String, Int>) = bind(attrs)
}
