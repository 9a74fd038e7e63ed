package galtelor

/**
 * Result of the event creation limit check.
 */
sealed class EventCreationGate {
    /**
     * No basic events remain to be created.
     */
    data class LimitExceeded(val count: Int) : EventCreationGate()

    /**
     * Creation may proceed.
     */
    object Allowed : EventCreationGate()
}
