package app.base

import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.Proxy
import java.util.Collections
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/**
 * Test helper: a presenter's view interface that records every call (name, arguments) and answers
 * with [answers] by method name, else a neutral value. [await] runs the main looper until a call comes.
 */
class RecordingView<T : Any>(type: Class<T>, private val answers: Map<String, Any?> = emptyMap()) {
    val calls: MutableList<Pair<String, List<Any?>>> = Collections.synchronizedList(mutableListOf())
    private val disposables = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
        when (m.name) {
            "equals" -> proxy === args!![0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "RecordingView(${type.simpleName})"
            "getDisposables" -> disposables
            else -> {
                calls += m.name to (args?.toList() ?: emptyList())
                if (answers.containsKey(m.name)) answers[m.name] else neutral(m.returnType)
            }
        }
    } as T

    fun named(name: String): List<List<Any?>> = synchronized(calls) { calls.filter { it.first == name }.map { it.second } }

    /** Runs the main looper until [name] has been called [times] times; returns the last call's arguments. */
    fun await(name: String, times: Int = 1, timeoutMs: Long = 15000): List<Any?> {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val found = named(name)
            if (found.size >= times) return found.last()
            Thread.sleep(10)
        }
        fail("$name not called $times time(s); calls: ${calls.map { it.first }}")
        throw AssertionError()
    }

    private fun neutral(t: Class<*>): Any? = when (t) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        String::class.java -> ""
        else -> null
    }
}
