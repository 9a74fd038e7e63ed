/*
 * Carries either a value or an error. Equality, hashing and toString cover both fields, and
 * failure builds the error-only case.
 */
package com.melletix.utils

/**
 * Both fields may be null together, so hasItem() returning false does not mean error is set.
 */
class ItemOrError<T>(private val item: T?, val error: Throwable? = null) {

    fun hasItem() = item != null

    /**
     * Throws IllegalStateException with "Value must be nonNull" when item is null, so check
     * hasItem() first.
     */
    fun getItem(): T {
        checkNotNull(item) { "Value must be nonNull" }
        return item
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemOrError<*>) return false

        if (item != other.item) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item?.hashCode() ?: 0
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Optional(item=$item, error=$error)"
    }

    companion object ErrorFactory {
        fun <T> failure(error: Throwable) = ItemOrError<T>(null, error)
    }
}
