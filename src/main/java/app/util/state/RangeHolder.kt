/*
 * State variant exposing optional float and int pairs, settable only from inside the class.
 */
package app.util.state

import kotlin.Pair

class RangeHolder protected constructor() : StateBase() {
    var floatRange: Pair<Float, Float>? = null
        private set
    var intRange: Pair<Int, Int>? = null
        private set
}
