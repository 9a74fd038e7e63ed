/*
 * A single-value enum whose only entry is INSTANCE.
 */
package com.melletix.data.model

enum class Irrelevant {
    INSTANCE
}
