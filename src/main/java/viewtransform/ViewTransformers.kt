/*
 * Provides the one shared registry, built on first access with ten default binders and two
 * creators, and lets callers add more binders through install.
 */
package viewtransform

import viewbinders.ViewBinder
import viewbinders.ViewBinder1
import viewbinders.ViewBinder10
import viewbinders.ViewBinder2
import viewbinders.ViewBinder3
import viewbinders.ViewBinder4
import viewbinders.ViewBinder5
import viewbinders.ViewBinder6
import viewbinders.ViewBinder7
import viewbinders.ViewBinder8
import viewbinders.ViewBinder9
import viewcreators.ViewCreator1
import viewcreators.ViewCreator2

object ViewTransformers {

    /**
     * Kotlin's default lazy is synchronized, so the factory runs only once even when first access
     * is concurrent.
     */
    val registry by lazy(DefaultRegistryFactory)

    private object DefaultRegistryFactory : Function0<ViewTransformRegistry> {
        override fun invoke(): ViewTransformRegistry {
            return ViewTransformRegistry().apply {
                addViewTransformer(ViewBinder1)
                addViewTransformer(ViewBinder2)
                addViewTransformer(ViewBinder3)
                addViewTransformer(ViewBinder4)
                addViewTransformer(ViewBinder5)
                addViewTransformer(ViewBinder6)
                addViewTransformer(ViewBinder7)
                addViewTransformer(ViewBinder8)
                addViewTransformer(ViewBinder9)
                addViewTransformer(ViewBinder10)
                addViewCreator(ViewCreator1)
                addViewCreator(ViewCreator2)
            }
        }
    }

    @JvmStatic
    fun install(vararg viewTransformer: ViewBinder<*>) {
        // Touching registry here builds the defaults first, so an installed binder for one of
        // their classes replaces the default.
        viewTransformer.forEach { registry.addViewTransformer(it) }
    }
}
