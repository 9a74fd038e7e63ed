/*
 * Tracks time spent in named stages. switchStage closes the current stage and opens a new one, and
 * getFeedback closes the stage still open and returns entries that each hold a name and a time in
 * seconds computed by secondsBetween.
 */
package com.lordabex.onboarding.events.onboarding.Tools

import java.util.Date

class FeedbackRegister {
    private var feedbackEntries = mutableListOf<HashMap<String,Any>>()
    private var currentName: String? = null
    private var stageStart: Date = Date()

    /**
     * Calling again with the same name does nothing, so time keeps accruing; for example, A at 0
     * s, A again, then B at 3 s records a single entry, A with 3.0.
     */
    fun switchStage(name: String) {
        if (currentName == null) {
            currentName = name
            stageStart = Date()
        } else if (currentName != name) {
            val date = Date()
            val seconds = secondsBetween(stageStart, date)
            feedbackEntries.add(hashMapOf("name" to (currentName ?: ""), "time" to seconds))
            currentName = name
            stageStart = date
        }
    }

    /**
     * Appends the open stage on every call without clearing it, so a second call adds another
     * entry for the same stage; returns the live list.
     */
    fun getFeedback(): MutableList<HashMap<String, Any>>  {
        if (currentName != null) {
            val date = Date()
            val seconds = secondsBetween(stageStart, date)
            feedbackEntries.add(hashMapOf("name" to (currentName ?: ""), "time" to seconds))
        }
        return feedbackEntries
    }
}
