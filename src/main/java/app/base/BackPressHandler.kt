/*
 * Defines a contract for objects that may consume a back press.
 */
package app.base

interface BackPressHandler {

    /**
     * Returning true stops later handlers in a storage from being asked.
     */
    fun onBackPressed(): Boolean
}
