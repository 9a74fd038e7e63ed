package balloon

/**
 * Interface definition for a callback to be invoked when the Balloon is opened. */
interface OnBalloonOpenListener {
  /**
   * Called when the Balloon is opened.
   */
  fun onBalloonOpen()
}
