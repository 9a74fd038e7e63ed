package viewbinding

import android.view.View

/**
 * The view transform's binder, as the binders under this package name its members.
 */
interface ViewBinder<T : View> : viewbinders.ViewBinder<T> {
    val type: Class<T>
    val attributes: Set<String>

    fun T.bind(values: Map<String, Int>)

    override val viewClass: Class<T>
        get() = type

    override val attributeNames: Set<String>
        get() = attributes

    override fun T.applyAttributes(attrs: Map<String, Int>) = bind(attrs)
}
