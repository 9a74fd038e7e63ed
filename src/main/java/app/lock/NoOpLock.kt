/*
 * A LockStrategy whose lock and unlock do nothing.
 */
package app.lock

object NoOpLock : LockStrategy {
    override fun lock() {}
    override fun unlock() {}
}
