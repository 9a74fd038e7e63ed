/*
 * Builds the publisher for exception events; the publisher type is fixed, and every branch returns
 * an OkHttpPublisher aimed at the event endpoint.
 */
package com.lordabex.onboarding.uncaugthexception

import config.ApiConfig
import analytics.event.EventPublisherType

internal class UncaughtExceptionPublisher {

    companion object {

        private val eventPublisherType: EventPublisherType = EventPublisherType.alice

        fun create(userToken: String): IUncaughtExceptionPublisher {
            return when (eventPublisherType) {
                EventPublisherType.alice -> createPublisher(userToken)
                else -> createPublisher(userToken)
            }
        }

        private fun createPublisher(userToken: String): IUncaughtExceptionPublisher {
            // The path is appended with no separator, so any slash must come from BASE_URL.
            val url = "${ApiConfig.BASE_URL}user/event"
            return OkHttpPublisher(userToken, url)
        }
    }
}
