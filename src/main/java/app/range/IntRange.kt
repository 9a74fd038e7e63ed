package app.range

/**
 * Represents a range of Int values.
 *
 * @property start Start of the range
 * @property endInclusive End of the range (inclusive)
 */
class IntRange(start: Int, endInclusive: Int) :
    IntProgression(start, endInclusive, 1) {
    val start: Int
        get() = first
    val endInclusive: Int
        get() = last

    fun contains(value: Int): Boolean = start <= value && value <= endInclusive

    override fun isEmpty(): Boolean = start > endInclusive

    /**
     * All empty ranges are equal whatever their bounds, so 5..1 equals 1..0.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange &&
            (
                isEmpty() && other.isEmpty() ||
                    start == other.start &&
                    endInclusive == other.endInclusive
                )

    /**
     * Every empty range hashes to -1 to stay consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start + endInclusive

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        /**
         * 1..0 is empty because start exceeds endInclusive.
         */
        val EMPTY = IntRange(1, 0)
    }
}
