package o00

/**
 * Declares no member beyond its kotlin.Function supertype; twelve inputs, result R.
 */
interface c_2<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : kotlin.Function<R>
