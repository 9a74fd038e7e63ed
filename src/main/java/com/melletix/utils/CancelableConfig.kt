/*
 * Holds the optional cancel settings that showAlert reads.
 */
package com.melletix.utils

data class CancelableConfig(
    val cancelable: Boolean = false,
    val onCancel: (() -> Unit)? = null,
)
