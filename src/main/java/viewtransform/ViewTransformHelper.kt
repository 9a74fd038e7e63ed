/*
 * Forwards a view and its attributes to the shared registry's transformer and returns that same
 * view instance.
 */
package viewtransform

import android.util.AttributeSet
import android.view.View

object ViewTransformHelper {

    fun transform(view: View, attributeSet: AttributeSet): View {
        return transformView(view, attributeSet)
    }

    private fun transformView(view: View, attrs: AttributeSet): View {
        return ViewTransformers.registry.applyTransformer(view, attrs)
    }
}
