/*
 * Provides null-guarded calls that run a block only when every one of two to five arguments is
 * non-null, returning the block's result or null otherwise. Top-level functions hold the logic,
 * and the NullChecks object only repeats them under other names.
 */
package app.bootstrap

/**
 * Because R is bounded to Any, the block cannot return null. A null result therefore always means
 * at least one argument was null and the block never ran. Arguments are all evaluated before the
 * call; only the checks short-circuit, left to right.
 */
inline fun <T1 : Any, T2 : Any, T3: Any, T4: Any, T5: Any, R: Any> ifAllNotNull(p1: T1?, p2: T2?, p3: T3?, p4: T4?, p5: T5?,  block: (T1, T2, T3, T4, T5) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null && p5 != null) {
        block(p1, p2, p3, p4, p5)
    } else null
}



inline fun <T1 : Any, T2 : Any, T3: Any, T4: Any, R: Any> ifAllNotNull(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null) {
        block(p1, p2, p3, p4)
    } else null
}

inline fun <T1 : Any, T2 : Any, T3: Any, R: Any> ifAllNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? {
    return if (p1 != null && p2 != null && p3 != null) {
        block(p1, p2, p3)
    } else null
}

inline fun <T1 : Any, T2 : Any, R: Any> ifAllNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? {
    return if (p1 != null && p2 != null) {
        block(p1, p2)
    } else null
}

/**
 * Extension form, also callable on a null receiver, for which it returns false.
 */
fun Any?.isNotNull() = this != null

/**
 * The names callers give [ifAllNotNull]: the block runs only when every argument is non-null.
 */
object NullChecks {
    fun isNotNull(value: Any?) = value != null

    /**
     * The package-qualified name is needed: an unqualified call here would resolve to this member
     * itself instead of the top-level function.
     */
    inline fun <T1 : Any, T2 : Any, R : Any> ifAllNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> ifAllNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, p3, block)

    /**
     * safeLet, invokeIfNotNull and the two-argument names below behave exactly like the
     * ifAllNotNull overload of the same arity.
     */
    inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, p3, block)

    inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, p3, p4, block)

    inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> invokeIfNotNull(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, p3, block)

    inline fun <T1 : Any, T2 : Any, R : Any> ifNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> ifBothNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> whenBothNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> letBoth(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> withNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> withNonNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)

    inline fun <T1 : Any, T2 : Any, R : Any> bindIfNotNull(p1: T1?, p2: T2?, block: (T1, T2) -> R): R? = app.bootstrap.ifAllNotNull(p1, p2, block)
}
