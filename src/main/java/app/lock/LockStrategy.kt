/*
 * A lock/unlock contract whose factory returns a CancellableLock only when both the cancellation
 * check and the handler are non-null, otherwise a plain DelegatingLock.
 */
package app.lock

interface LockStrategy {
    fun lock()
    fun unlock()

    companion object Factory {
        fun create(
            runnable: Runnable?,
            function: ((InterruptedException) -> Unit)?,
        ): DelegatingLock {
            return if (runnable != null && function != null) {
                CancellableLock(runnable, function)
            } else {
                DelegatingLock()
            }
        }
    }
}
