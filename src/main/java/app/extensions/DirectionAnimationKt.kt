/*
 * Maps a navigation direction to paired enter and exit animations.
 */
package app.extensions

import com.melletix.R
import com.melletix.navigation.Direction

fun Direction.getInAnimationRes(): Int = when (this) {
    // Forward enters from the right, pairing with slide_out_left; backward mirrors it.
    Direction.FORWARD -> R.anim.slide_in_right
    Direction.BACKWARD -> R.anim.slide_in_left
    Direction.NONE -> R.anim.fade_in
}

fun Direction.getOutAnimationRes(): Int = when (this) {
    Direction.FORWARD -> R.anim.slide_out_left
    Direction.BACKWARD -> R.anim.slide_out_right
    Direction.NONE -> R.anim.fade_out
}
