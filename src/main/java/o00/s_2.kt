package o00

/**
 * Declares no member beyond its kotlin.Function supertype; seven inputs, result R.
 */
interface s_2<P1, P2, P3, P4, P5, P6, P7, R> : kotlin.Function<R>
