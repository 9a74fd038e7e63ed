/*
 * Maps a publisher type to an implementation. alice gets HTTP posting to the API base URL followed
 * directly by user/event, so that base must end with a slash. Any other type logs.
 */
package analytics.event

import config.ApiConfig

class PublisherFactory {

    companion object {

        private fun createLogPublisher(): EventPublisher {
            return LogEventPublisher()
        }

        private fun createHttpPublisher(userToken: String): EventPublisher {
            return HttpEventPublisher(userToken, "${ApiConfig.baseUrl()}user/event")
        }

        fun create(userToken: String, type: EventPublisherType): EventPublisher {
            return when (type) {
                EventPublisherType.alice -> createHttpPublisher(userToken)
                else -> createLogPublisher()
            }
        }
    }
}
