/*
 * Keeps a tap count that only this class can increment or reset, plus a resettable marker.
 */
package app.onboarding.selfie

class TapCounter {

    var count: Int = 0
        private set

    private var marker = 0

    fun resetMarker() {
        marker = 0
    }

    fun resetCount() {
        count = 0
    }

    fun increment() {
        count++
    }
}
