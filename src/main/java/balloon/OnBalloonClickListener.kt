package balloon

import android.view.View

/**
 * Interface definition for a callback to be invoked when a view is clicked. */
interface OnBalloonClickListener {

  /**
   * Called when a Balloon is clicked.
   *
   * @param balloonView The Balloon that was clicked.
   */
  fun onBalloonClick(balloonView: View)
}
