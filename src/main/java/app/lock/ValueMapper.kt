/*
 * Gives the one-argument function type from P to R its own name.
 */
package app.lock

interface ValueMapper<P, R> : (P) -> R
