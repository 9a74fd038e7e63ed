/*
 * Counts how often each face-guide state is reported, keyed by the state's name. recordStatus
 * increments the matching entry in detectionsCounter, which callers can read but only this class
 * can reassign, and resetCounters swaps in a fresh map with every count at zero. Any state not
 * named in the when is silently ignored.
 */
package com.lordabex.onboarding.events.onboarding.Tools

import face.guide.GuideState

class DetectionsRegister {
    fun recordStatus(status: GuideState) {
        when(status) {
            // Each branch relies on its key being pre-seeded in detectionsCounter, because the !!
            // throws if the lookup returns null; a new state therefore needs its key in both maps
            // as well as a branch here.
            GuideState.UX_RECT_OK -> detectionsCounter["UX_RECT_OK"] = detectionsCounter["UX_RECT_OK"]!! + 1
            GuideState.UX_RECT_OK_EXCEPT_INCLINATION -> detectionsCounter["UX_RECT_OK_EXCEPT_INCLINATION"] = detectionsCounter["UX_RECT_OK_EXCEPT_INCLINATION"]!! + 1
            GuideState.UX_INCORRECT_INCLINATION -> detectionsCounter["UX_INCORRECT_INCLINATION"] = detectionsCounter["UX_INCORRECT_INCLINATION"]!! + 1
            GuideState.UX_RECT_TOO_FAR -> detectionsCounter["UX_RECT_TOO_FAR"] = detectionsCounter["UX_RECT_TOO_FAR"]!! + 1
            GuideState.UX_RECT_TOO_CLOSE -> detectionsCounter["UX_RECT_TOO_CLOSE"] = detectionsCounter["UX_RECT_TOO_CLOSE"]!! + 1
            GuideState.UX_RECT_OUT_OF_THE_MASK -> detectionsCounter["UX_RECT_OUT_OF_THE_MASK"] = detectionsCounter["UX_RECT_OUT_OF_THE_MASK"]!! + 1
            GuideState.UX_MORE_THAN_ONE_FACE -> detectionsCounter["UX_MORE_THAN_ONE_FACE"] = detectionsCounter["UX_MORE_THAN_ONE_FACE"]!! + 1
            GuideState.UX_FACE_DETECTED -> detectionsCounter["UX_FACE_DETECTED"] = detectionsCounter["UX_FACE_DETECTED"]!! + 1
            GuideState.UX_NO_FACE_DETECTED -> detectionsCounter["UX_NO_FACE_DETECTED"] = detectionsCounter["UX_NO_FACE_DETECTED"]!! + 1
            GuideState.UX_NO_TEXT_DETECTED -> detectionsCounter["UX_NO_TEXT_DETECTED"] = detectionsCounter["UX_NO_TEXT_DETECTED"]!! + 1
            GuideState.UX_TEXT_WITHOUT_FACE -> detectionsCounter["UX_TEXT_WITHOUT_FACE"] = detectionsCounter["UX_TEXT_WITHOUT_FACE"]!! + 1
            GuideState.UX_WRONG_YAW_ANGLE -> detectionsCounter["UX_WRONG_YAW_ANGLE"] = detectionsCounter["UX_WRONG_YAW_ANGLE"]!! + 1
            else -> {}
        }
    }

    /**
     * Seeded with all twelve keys at zero so that recordStatus can increment without null checks;
     * for example, two UX_RECT_TOO_FAR reports leave that entry at 2 and every other entry at 0.
     */
    var detectionsCounter = hashMapOf(
        "UX_RECT_OK" to 0,
        "UX_RECT_OK_EXCEPT_INCLINATION" to 0,
        "UX_INCORRECT_INCLINATION" to 0,
        "UX_RECT_TOO_FAR" to 0,
        "UX_RECT_TOO_CLOSE" to 0,
        "UX_RECT_OUT_OF_THE_MASK" to 0,
        "UX_MORE_THAN_ONE_FACE" to 0,
        "UX_FACE_DETECTED" to 0,
        "UX_NO_FACE_DETECTED" to 0,
        "UX_NO_TEXT_DETECTED" to 0,
        "UX_TEXT_WITHOUT_FACE" to 0,
        "UX_WRONG_YAW_ANGLE" to 0,
    )
        /**
         * Only resetCounters reassigns this property, so outside code can read the map but cannot
         * replace it.
         */
        private set

    /**
     * Replaces the map rather than clearing it, so any reference taken before the reset keeps the
     * counts it held at that moment.
     */
    fun resetCounters() {
        detectionsCounter = hashMapOf(
                "UX_RECT_OK" to 0,
                "UX_RECT_OK_EXCEPT_INCLINATION" to 0,
                "UX_INCORRECT_INCLINATION" to 0,
                "UX_RECT_TOO_FAR" to 0,
                "UX_RECT_TOO_CLOSE" to 0,
                "UX_RECT_OUT_OF_THE_MASK" to 0,
                "UX_MORE_THAN_ONE_FACE" to 0,
                "UX_FACE_DETECTED" to 0,
                "UX_NO_FACE_DETECTED" to 0,
                "UX_NO_TEXT_DETECTED" to 0,
                "UX_TEXT_WITHOUT_FACE" to 0,
                "UX_WRONG_YAW_ANGLE" to 0
        )
    }
}
