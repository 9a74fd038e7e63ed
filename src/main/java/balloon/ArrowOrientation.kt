package balloon

/**
 * A Balloon enum for the arrow orientation. */
@Suppress("unused")
enum class ArrowOrientation {

  /** Places the arrow on the anchor start position. */
  START,

  /** Places the arrow on the anchor end position. */
  END,

  /** Places the arrow on the top of the anchor. */
  TOP,

  /** Places the arrow on the bottom of the anchor. */
  BOTTOM
}
