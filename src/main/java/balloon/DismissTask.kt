package balloon

import com.skydoves.balloon.Balloon

/** A [Runnable] that calls [Balloon.M] on the given balloon. */
internal class DismissTask(private val balloon: Balloon) : Runnable {
  /**
   * Each run makes the same call again; no state is kept between runs.
   */
  override fun run() {
    balloon.M()
  }
}
