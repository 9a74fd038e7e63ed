/*
 * A ViewPump interceptor that lets the shared registry build a view by tag name, or else lets the
 * chain inflate it. In both cases the resulting view is run through the registered transformers.
 */
package viewtransform

import android.util.AttributeSet
import android.view.View
import dev.b3nedikt.viewpump.Interceptor
import dev.b3nedikt.viewpump.InflateResult

object ViewInflaterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val name = chain.request().name
        val context = chain.request().context
        val attrs = chain.request().attrs
        // A registered creator takes precedence; otherwise the chain inflates and its result is transformed.
        val view = ViewTransformers.registry.createView(name, context, attrs)
        return if (view != null) {
            // The created view skips the chain, so the result is built from the request's own
            // name, context and attrs.
            InflateResult(applyTransforms(view, attrs), name, context, attrs)
        } else {
            val result = chain.proceed(chain.request())
            result.copy(
                view = applyTransforms(
                    result.view,
                    result.attrs
                )
            )
        }
    }

    private fun applyTransforms(view: View?, attributeSet: AttributeSet?): View? {
        // Without a view or attributes there is nothing to read, so the input comes back as is.
        return if (view == null || attributeSet == null) view else {
            ViewTransformHelper.transform(
                view,
                attributeSet
            )
        }
    }
}
