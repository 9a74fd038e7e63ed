package com.melletix.data.model.public_profile

/**
 * The constant names are the accepted type strings, so renaming a constant changes which strings
 * match.
 */
enum class PublicProfileActionType {
    INVALID, PAY, REQUEST;
    companion object {
        // Case-insensitive lookup by constant name; unknown or null names map to INVALID
        fun getFromString(name: String?): PublicProfileActionType =
            PublicProfileActionType.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: INVALID
    }
}
