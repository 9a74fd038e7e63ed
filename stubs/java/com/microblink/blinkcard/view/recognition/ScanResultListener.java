// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs, so no result is ever
// reported; this is the listener a screen gives the scanner view.
package com.microblink.blinkcard.view.recognition;

import com.microblink.blinkcard.recognition.RecognitionSuccessType;

public interface ScanResultListener {
    void onScanningDone(RecognitionSuccessType successType);

    void onUnrecoverableError(Throwable error);
}
