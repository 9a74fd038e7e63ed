// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; this is whether the device
// could run it.
package com.microblink.blinkcard.recognition;

public enum RecognizerCompatibilityStatus {
    RECOGNIZER_SUPPORTED,
    NO_CAMERA
}
