/*
 * Prints each received throwable's stack trace as an error-stream side effect.
 */
package app.bundle

internal object ErrorPrinter : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    e.printStackTrace()
  }
}
