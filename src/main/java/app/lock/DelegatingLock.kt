/*
 * Forwards lock and unlock to a wrapped Lock, a ReentrantLock by default; subclasses read it via
 * getLock.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(private val lock: Lock = ReentrantLock()) : LockStrategy {
    protected fun getLock(): Lock = lock
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
