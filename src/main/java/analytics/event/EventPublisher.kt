/*
 * Contract for delivering one Event2, implemented by the log and HTTP publishers.
 */
package analytics.event

interface EventPublisher {
    fun publish(event: Event2)
}
