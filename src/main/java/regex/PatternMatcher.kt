package regex

/**
 * Tells whether a whole text matches one regular expression.
 */
class PatternMatcher(pattern: String) {

    private val regex = Regex(pattern)

    fun matches(text: String): Boolean = regex.matches(text)
}
