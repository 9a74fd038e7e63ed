/*
 * Two-argument function type whose arguments may be null; returns R.
 */
package o00

interface n_2<P1, P2, R> : kotlin.Function<R> {
    fun invoke(p1: P1?, p2: P2?): R
}
