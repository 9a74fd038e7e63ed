package o00

/**
 * Declares no member beyond its kotlin.Function supertype; ten inputs, result R.
 */
interface a_2<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : kotlin.Function<R>
