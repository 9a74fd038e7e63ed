/*
 * StateBase variant with no data; every reference is the same singleton.
 */
package app.util.state

object NoneState : StateBase()
