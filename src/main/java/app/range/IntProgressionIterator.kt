package app.range

/**
 * Iterator implementation for integer progressions.
 *
 * @param first First element in the progression
 * @param last Last element in the progression
 * @param step Step size of the progression
 * @constructor Creates an iterator for the specified progression
 */
class IntProgressionIterator(
    first: Int,
    private val last: Int,
    private val step: Int,
) : IntIterator() {

    /**
     * The progression is empty when first lies past last in the step's direction. nextValue is
     * then set to last, so the first nextInt throws.
     */
    private var hasNextFlag: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue: Int = if (hasNextFlag) first else last

    override fun hasNext(): Boolean = hasNextFlag

    override fun nextInt(): Int {
        val next = nextValue
        // Iteration stops on exact equality with last, so last must be reachable from first by
        // step. For example, 1, 7, step 2 yields 1, 3, 5, 7. Testing equality instead of passing
        // last avoids overflow near Int.MAX_VALUE.
        if (next == last) {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        } else {
            nextValue += step
        }
        return next
    }
}
