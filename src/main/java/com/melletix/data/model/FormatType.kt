/*
 * Eleven fixed format kinds with no fields or behaviour of their own.
 */
package com.melletix.data.model

enum class FormatType {
    USER,
    EVENT,
    GROUP,
    HASHTAG,
    TIMESTAMP,
    MERCHANT,
    HIGHLIGHT,
    GREEN,
    RED,
    VERSE,
    WALLET
}
