/*
 * Declares a single operation for components whose state can be reloaded.
 */
package app.events.sync

interface Refreshable {
    fun refresh()
}
