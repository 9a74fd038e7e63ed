/*
 * The declaration order WARNING, ERROR, HIDDEN is the order Diagnostic sorts by.
 */
package diagnostics

enum class Severity {
    WARNING, ERROR, HIDDEN
}
