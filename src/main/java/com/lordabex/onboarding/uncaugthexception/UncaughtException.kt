/*
 * Carries five strings about an exception and exposes them as event attributes under snake_case
 * keys; the line number stays a string, so it is sent as text.
 */
package com.lordabex.onboarding.uncaugthexception

import analytics.event.Event2

internal class UncaughtException(private val fileName: String,
                                 private val className: String,
                                 private val lineNumber: String,
                                 private val message: String,
                                 private val error: String) : Event2() {
	override fun getAttributes(): Map<String, Any> {
		return mapOf<String, Any>(
				"file_name" to fileName,
				"class_name" to className,
				"line_number" to lineNumber,
				"message" to message,
				"error" to error)
	}
}
