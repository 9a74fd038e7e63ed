// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; this is the kind of result a
// scan would report.
package com.microblink.blinkcard.recognition;

public enum RecognitionSuccessType {
    UNSUCCESSFUL,
    SUCCESSFUL
}
