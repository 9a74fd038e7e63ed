package com.charleskorn.kaml

import kotlinx.serialization.SerializationException

/**
 * message and cause override the inherited members and are also passed to SerializationException.
 */
public open class YamlException(
    override val message: String,
    override val cause: Throwable?
) : SerializationException(message, cause) {
    override fun toString(): String {
        // Describes the exception by its class name and message.
        return StringBuilder().append(this::class.simpleName).append(": ").append(message).toString()
    }
}
