package viewbinders

import android.view.View

/**
 * Applies the string attributes of one view class (attribute name to string resource id) to a
 * view as it is inflated.
 */
interface ViewBinder<V : View> {

    val viewClass: Class<V>

    val attributeNames: Set<String>

    fun V.applyAttributes(attrs: Map<String, Int>)
}

fun <V : View> ViewBinder<V>.bind(view: V, attrs: Map<String, Int>) {
    view.applyAttributes(attrs)
}
