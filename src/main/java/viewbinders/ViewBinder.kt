package viewbinders

import android.view.View

/**
 * Binds the string attributes [attributeNames] of views of [viewClass] once they are inflated. Each
 * value handed to [applyAttributes] is the resource id the layout gave that attribute.
 */
interface ViewBinder<T : View> {
    val viewClass: Class<T>
    val attributeNames: Set<String>

    fun T.applyAttributes(attrs: Map<String, Int>)
}
