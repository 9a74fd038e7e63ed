/*
 * Collects capture and detection durations as strings in two public lists, appended in call order;
 * the caller supplies the values, and nothing here measures time.
 */
package com.lordabex.onboarding.events.onboarding.Tools

class CapturerPerformanceRegister {
    val detectionTimes = mutableListOf<String>()
    val captureTimes = mutableListOf<String>()

    fun recordCaptureTime(seconds: Long) {
        captureTimes.add(seconds.toString())
    }

    fun recordDetectionTime(seconds: Long) {
        detectionTimes.add(seconds.toString())
    }
}
