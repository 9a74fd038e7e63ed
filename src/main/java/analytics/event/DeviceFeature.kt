/*
 * Enumerates device features, each with a lowercase text label.
 */
package analytics.event

enum class DeviceFeature(
    private val label: String,
) {
    CAMERA("camera"),
    NFC("nfc");

    fun getLabel(): String = label
}
