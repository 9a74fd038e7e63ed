/*
 * Five-argument function type called through n; each argument is nullable.
 */
package o00

interface q_2<P1, P2, P3, P4, P5, R> : kotlin.Function<R> {
    fun n(p1: P1?, p2: P2?, p3: P3?, p4: P4?, p5: P5?): R
}
