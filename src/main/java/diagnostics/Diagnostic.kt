/*
 * Base for diagnostics ordered by severity, with blocking ones placed before non-blocking ones of
 * equal severity.
 */
package diagnostics

abstract class Diagnostic : Comparable<Diagnostic> {
    abstract val isBlocking: Boolean
    abstract val severity: Severity

    override fun compareTo(other: Diagnostic): Int {
        // non-blocking go after blocking
        val severityCompare = severity.compareTo(other.severity)
        // On a severity tie, a non-blocking diagnostic compares greater, so it sorts after a
        // blocking one.
        if (severityCompare == 0 && !this.isBlocking && other.isBlocking) return 1
        if (severityCompare == 0 && this.isBlocking && !other.isBlocking) return -1
        return severityCompare
    }
}
