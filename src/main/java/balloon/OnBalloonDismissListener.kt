package balloon

/**
 * Interface definition for a callback to be invoked when the Balloon is been dismissed. */
interface OnBalloonDismissListener {

  /**
   * Called when the Balloon is been dismissed.
   */
  fun onBalloonDismiss()
}
