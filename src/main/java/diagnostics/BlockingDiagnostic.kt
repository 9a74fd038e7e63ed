/*
 * A diagnostic base whose isBlocking is fixed to true.
 */
package diagnostics

abstract class BlockingDiagnostic : Diagnostic() {
    override val isBlocking: Boolean
        get() = true
}
