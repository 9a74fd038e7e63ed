package balloon

/** Enum class IconAnimation is animation options for the Balloon icon. */
enum class IconAnimation {

  /** no animation is applied on the Balloon icon. */
  NONE,

  /** applies a heartbeat animation on the Balloon icon. */
  HEARTBEAT,

  /** applies a shake animation on the Balloon icon. */
  SHAKE,

  /** applies a breath animation on the Balloon icon. */
  BREATH,

  /** starts a rotation of the Balloon icon. */
  ROTATE
}
