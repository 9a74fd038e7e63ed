package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainLooperHandler {
  @Volatile
  private var choreographer: Choreographer? = null

  /**
   * Returns a [CoroutineDispatcher] on top of the main thread
   * or `null` if the main thread is not available.
   */
  @JvmField
  val mainDispatcher: HandlerDispatcher? = try {
    HandlerContext(createHandler(Looper.getMainLooper(), true))
  } catch (e: Throwable) {
    null
  }

  @JvmStatic
  fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    if (Build.VERSION.SDK_INT >= 28) {
      val method = Handler::class.java.getDeclaredMethod(
        "createAsync",
        Looper::class.java
      )

      // Static method, so the receiver is null.
      val createAsync = method.invoke(null, looper)
        ?: throw NullPointerException("null cannot be cast to non-null type android.os.Handler")

      return createAsync as Handler

    } else {
      try {
        val handlerClass = Handler::class.java
        val constructor = handlerClass.getDeclaredConstructor(
          Looper::class.java,
          Handler.Callback::class.java,
          Boolean::class.javaPrimitiveType
        )
        // The trailing true makes the handler asynchronous. Only NoSuchMethodException falls back,
        // and other reflection errors propagate.
        return constructor.newInstance(looper, null, true)
      } catch (t: NoSuchMethodException) {
        // Fall back to a normal handler if the async constructor is not available.
        return Handler(looper)
      }
    }
  }
}
