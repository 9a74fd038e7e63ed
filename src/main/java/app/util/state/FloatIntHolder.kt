/*
 * State variant exposing an optional float and int, settable only from inside the class.
 */
package app.util.state

class FloatIntHolder protected constructor() : StateBase() {
    var floatValue: Float? = null
        private set
    var intValue: Int? = null
        private set
}
