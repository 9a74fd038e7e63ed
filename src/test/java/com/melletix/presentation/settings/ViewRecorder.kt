package com.melletix.presentation.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Collections

/**
 * Test helper: a presenter's view interface answered by a proxy that records each call (name and
 * arguments), and waits for the results the app delivers on the main thread.
 */
class ViewRecorder<T : Any>(type: Class<T>, private val answers: Map<String, Any?> = emptyMap()) {
    val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())
    private val disposables = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
        when {
            m.name == "hashCode" && args == null -> System.identityHashCode(proxy)
            m.name == "equals" && args?.size == 1 -> proxy === args[0]
            m.name == "toString" && args == null -> "ViewRecorder(${type.simpleName})"
            else -> {
                calls += m.name to (args?.toList() ?: emptyList())
                if (answers.containsKey(m.name)) answers[m.name] else when (m.returnType) {
                    CompositeDisposable::class.java -> disposables
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        }
    } as T

    /** Waits until the view got a call of this name and returns its arguments. */
    fun await(name: String, timeoutMs: Long = 8000): List<Any?> {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            synchronized(calls) { calls.lastOrNull { it.first == name } }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("no call $name; calls: ${calls.map { it.first }}")
    }

    fun names(): List<String> = synchronized(calls) { calls.map { it.first } }

    companion object {
        inline fun <reified T : Any> of(answers: Map<String, Any?> = emptyMap()) = ViewRecorder(T::class.java, answers)

        /** Lets background requests finish and the main thread run what they posted. */
        fun settle(millis: Long = 1500) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
            ShadowLooper.idleMainLooper()
        }

        /** Clicks the shown text, or the nearest clickable view holding it. */
        fun click(activity: Activity, text: String) {
            var found: View? = null
            fun walk(v: View) {
                if (found != null || !v.isShown) return
                if (v is TextView && v.text.toString() == text) found = v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            var v: View? = found ?: throw AssertionError("no text $text in ${texts(activity)}")
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            (v ?: found)!!.performClick()
            ShadowLooper.idleMainLooper()
        }

        /** The screens started since the last call (class names), with their extras. */
        fun started(activity: Activity): List<Intent> {
            val out = mutableListOf<Intent>()
            val app = shadowOf(activity.application)
            while (true) out += (app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: break)
            return out
        }

        fun describe(intent: Intent): String =
            intent.component?.className + " " + intent.extras?.keySet()?.joinToString { "$it=${intent.extras?.get(it)}" }

        /** The texts shown on a screen. */
        fun texts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun walk(v: View) {
                if (!v.isShown) return
                if (v is TextView) out += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            return out
        }
    }
}
