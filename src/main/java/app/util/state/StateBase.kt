/*
 * Sealed root of the state variants, whose subclasses must share this package and module.
 */
package app.util.state

sealed class StateBase
