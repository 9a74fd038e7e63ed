/*
 * Chooses the publisher kind: alice sends over HTTP, and anything else logs locally.
 */
package analytics.event

enum class EventPublisherType {
    fake,
    alice,
}
