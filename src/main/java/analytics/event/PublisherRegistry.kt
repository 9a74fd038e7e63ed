/*
 * Holds one shared publisher; getInstance yields null until setInstance stores one.
 */
package analytics.event

open class PublisherRegistry {

    companion object {
        private var instance: EventPublisher? = null

        fun getInstance() = instance

        fun setInstance(instance: EventPublisher) {
            this.instance = instance
        }
    }
}
