/*
 * Holds view binders keyed by view class and view creators matched by tag name. The interceptor
 * asks it first for a creator, then for the binder that applies attributes to an inflated view.
 */
package viewtransform

import android.content.Context
import android.util.AttributeSet
import android.view.View
import attributes.AttributeReader
import viewbinders.ViewBinder
import viewbinders.bind
import viewcreators.ViewCreator

class ViewTransformRegistry {

    private val transformersByClass = mutableMapOf<Class<*>, ViewBinder<View>>()

    private val viewCreators = mutableListOf<ViewCreator<out View>>()

    fun <T : View> addViewTransformer(viewTransformer: ViewBinder<in T>) {
        // A second binder for the same viewClass replaces the first one.
        transformersByClass[viewTransformer.viewClass] = viewTransformer as ViewBinder<View>
    }

    fun addViewCreator(viewCreator: ViewCreator<out View>) {
        viewCreators += viewCreator
    }

    fun applyTransformer(view: View, attrs: AttributeSet): View {
        findTransformer(view).let { viewTransformer ->
            viewTransformer ?: return@let view
            val attrsCache = AttributeReader.read(attrs, viewTransformer.attributeNames)
            // Only the binder's attributeNames are read, and the result is also kept on the view
            // under ATTRIBUTES.
            view.setTag(ViewTagKeys.ATTRIBUTES, attrsCache)
            with(viewTransformer) { view.applyAttributes(attrsCache) }
        }
        return view
    }

    private fun findTransformer(view: View): ViewBinder<View>? {
        // An exact class match wins. Otherwise the first binder in insertion order whose class is
        // a supertype of the view is used.
        return transformersByClass[view::class.java] ?: transformersByClass.values.find { viewTransformer ->
            viewTransformer.viewClass.isInstance(view)
        }
    }

    fun createView(name: String, context: Context, attrs: AttributeSet?): View? {
        val viewCreator = viewCreators.find {
            it.tagName == name
        }
        return viewCreator?.create(context, attrs)
    }
}
