package balloon

/** Enum class BalloonAnimation is animation options for the Balloon popup. */
enum class BalloonAnimation {

  /** no animation is applied on the Balloon popup. */
  NONE,

  /** applies an elastic animation on the Balloon popup. */
  ELASTIC,

  /** applies a fade animation on the Balloon popup. */
  FADE,

  /** applies a circular animation on the Balloon popup. */
  CIRCULAR,

  /** applies an overshoot animation on the Balloon popup. */
  OVERSHOOT
}
