/*
 * Holds the string, plural and string-array resources parsed from one file. Arrays are Java
 * arrays, so equals, hashCode and toString are overridden to compare, hash and print their
 * contents rather than their identities.
 */
package app.strings

data class AndroidStrings(
    val strings: Map<String, String>,
    val plurals: Map<String, Map<String, String>>,
    val arrays: Map<String, Array<CharSequence>>,
) {
    override fun equals(other: Any?): Boolean {
        return other is AndroidStrings &&
            strings == other.strings &&
            plurals == other.plurals &&
            other.arrays.keys == arrays.keys &&
            other.arrays.values.toTypedArray()
                .contentDeepEquals(arrays.values.toTypedArray())
    }

    override fun hashCode(): Int {
        var result = strings.hashCode()
        result = 31 * result + plurals.hashCode()
        result = 31 * result + arrays.keys.hashCode()
        result = 31 * result + arrays.values.toTypedArray().contentDeepHashCode()
        return result
    }

    private fun arraysToString(): String {
        var result = ""
        // Every entry except the last is followed by a comma separator.
        for ((key, value) in arrays.toList().dropLast(1)) {
            result = "$result$key=${value.contentToString()}, "
        }
        for ((key, value) in arrays.toList().takeLast(1)) {
            result = "$result$key=${value.contentToString()}"
        }
        return result
    }

    override fun toString(): String {
        return "AndroidStrings(strings=$strings, plurals=$plurals, arrays={${arraysToString()}}"
    }
}
