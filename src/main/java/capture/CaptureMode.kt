package capture

/** How the document capturer takes its picture: by the detector (auto) or by the shutter (manual). */
enum class CaptureMode { auto, manual }
