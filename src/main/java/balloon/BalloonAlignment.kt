package balloon

/**
 * A Balloon enum for where to align the Balloon. */
@Suppress("unused")
enum class BalloonAlignment {

  ALIGN_BALLOON,

  ALIGN_ANCHOR
}
