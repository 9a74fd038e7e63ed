/*
 * Holds three ints, each zero until set, which toString prints in the order index, start, end.
 */
package diff

class Span {
    var index: Int = 0
    var start: Int = 0
    private var end: Int = 0

    // Write-only from outside; only read by toString()
    fun setEnd(end: Int) {
        this.end = end
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("(").append(index).append(",").append(start).append(",")
                .append(end).append(")")
        return sb.toString()
    }
}
