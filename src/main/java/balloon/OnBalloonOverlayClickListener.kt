package balloon

import android.view.View

/**
 * Interface definition for a callback to be invoked when a overlay view is clicked. */
interface OnBalloonOverlayClickListener {

  /**
   * Called when an overlay view is clicked.
   *
   * @param overlayView The overlay view that was clicked.
   */
  fun onBalloonOverlayClick(overlayView: View)
}
