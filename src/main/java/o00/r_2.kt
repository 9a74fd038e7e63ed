/*
 * Six-argument function type called through h; each argument is nullable.
 */
package o00

interface r_2<P1, P2, P3, P4, P5, P6, R> : kotlin.Function<R> {
    fun h(p1: P1?, p2: P2?, p3: P3?, p4: P4?, p5: P5?, p6: P6?): R
}
