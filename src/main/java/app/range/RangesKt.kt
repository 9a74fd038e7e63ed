/*
 * Exposes top-level min, max, clamp and progression helpers; each is a one-line pass-through to
 * the same-named RangeFunctions member, with arguments in the same order.
 */
package app.range

fun minOfInt(
    a: Int,
    b: Int,
): Int = RangeFunctions.minOfInt(a, b)

fun minOfLong(
    a: Long,
    b: Long,
): Long = RangeFunctions.minOfLong(a, b)

fun minOfFloat(
    a: Float,
    b: Float,
): Float = RangeFunctions.minOfFloat(a, b)

fun maxOfInt(
    a: Int,
    b: Int,
): Int = RangeFunctions.maxOfInt(a, b)

fun maxOfLong(
    a: Long,
    b: Long,
): Long = RangeFunctions.maxOfLong(a, b)

fun maxOfFloat(
    a: Float,
    b: Float,
): Float = RangeFunctions.maxOfFloat(a, b)

/**
 * Parameter order is value, minimum, maximum; the clamping itself happens in
 * RangeFunctions.coerceInInt.
 */
fun coerceInInt(
    value: Int,
    minimum: Int,
    maximum: Int,
): Int = RangeFunctions.coerceInInt(value, minimum, maximum)

fun downToInt(
    from: Int,
    to: Int,
): IntProgression = RangeFunctions.downToInt(from, to)

/**
 * Forwards step unchanged alongside the progression.
 */
fun reversedProgression(
    progression: IntProgression,
    step: Int,
): IntProgression = RangeFunctions.reversedProgression(progression, step)

fun rangeToInt(
    start: Int,
    endInclusive: Int,
): IntRange = RangeFunctions.rangeToInt(start, endInclusive)
