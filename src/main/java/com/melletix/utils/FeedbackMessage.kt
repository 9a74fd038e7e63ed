/*
 * Holds an optional title and description, both null by default.
 */
package com.melletix.utils

data class FeedbackMessage(val title: String? = null, val description: String? = null)
