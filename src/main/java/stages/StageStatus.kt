package stages

/** The state of a stage as the analytics events report it. */
enum class StageStatus(val label: String) {
    DONE("done"),
    BLOCKED("blocked"),
    TO_DO("to_do")
}
