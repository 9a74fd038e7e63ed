package common

/** Flash state as the analytics events carry it: "on" or "off". */
object FlashStatus {
    fun fromEnabled(enabled: Boolean): String = if (enabled) "on" else "off"
}
