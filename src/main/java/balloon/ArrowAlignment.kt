package balloon

/**
 * An options for where to place an arrow on the Balloon. */
@Suppress("unused")
enum class ArrowAlignment {

  /** Aligns the arrow relative to the anchor. */
  ALIGN_ANCHOR,

  /** Aligns the arrow to fixed position. */
  ALIGN_FIXED
}
