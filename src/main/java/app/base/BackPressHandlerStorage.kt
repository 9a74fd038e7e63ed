package app.base

data class BackPressHandlerStorage(
    private val handlers: MutableList<BackPressHandler> = mutableListOf()
) : BackPressHandler {

    // Handlers are asked in order; the first one that handles the press stops the rest.
    override fun onBackPressed(): Boolean =
        handlers.any {
            // No handlers yields false.
            it.onBackPressed()
        }

    fun addHandler(handler: BackPressHandler) {
        handlers.add(handler)
    }

    fun clearHandlers() {
        handlers.clear()
    }

    fun removeHandler(handler: BackPressHandler) {
        // Only the first equal entry is removed; a handler added twice remains registered once.
        handlers.remove(handler)
    }
}
