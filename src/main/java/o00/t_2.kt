package o00

/**
 * Declares no member beyond its kotlin.Function supertype; eight inputs, result R.
 */
interface t_2<P1, P2, P3, P4, P5, P6, P7, P8, R> : kotlin.Function<R>
