package app.handler

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  // Implementation note: cache results (both successes and failures) in the private var for a faster access
  // (though it results in an idempotent data race).
  // The initial value "this" means the lookup has not been done yet.
  @Volatile
  private var preHandler: Any? = this

  private fun getPreHandler(): Method? {
    val result = preHandler
    // The `this` sentinel separates "not looked up yet" from a cached null, so a failed lookup is
    // never repeated.
    if (result !== this) return result as Method?
    return try {
      val newPreHandler = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
      val modifiers = newPreHandler.modifiers
      // invoke(null) below needs a static method.
      if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
        newPreHandler
      } else {
        null
      }
    } catch (e: Throwable) {
      null
    }.also { preHandler = it }
  }

  /*
   * On API 26 and 27, pass the exception to the thread's uncaught exception pre-handler, if there is one
   */
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
      // A result that is not an UncaughtExceptionHandler is ignored.
      getPreHandler()
        ?.invoke(null)
        ?.let { it as? Thread.UncaughtExceptionHandler }
        ?.uncaughtException(Thread.currentThread(), exception)
    }
  }
}
