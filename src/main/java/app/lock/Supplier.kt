/*
 * Gives the no-argument function type returning T the name Supplier.
 */
package app.lock

interface Supplier<T> : () -> T
