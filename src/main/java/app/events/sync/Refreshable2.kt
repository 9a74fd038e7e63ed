/*
 * Declares a single refresh operation for components that reload their content.
 */
package app.events.sync

interface Refreshable2 {
    fun refresh()
}
