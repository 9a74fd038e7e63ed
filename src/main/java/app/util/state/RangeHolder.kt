package app.util.state

import kotlin.Pair as k_2

/**
 * Both ranges start null and can only be assigned from inside this class.
 */
class RangeHolder protected constructor() : StateBase() {
    var floatRange: k_2<Float, Float>? = null
        private set
    var intRange: k_2<Int, Int>? = null
        private set
}
