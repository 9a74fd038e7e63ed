// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; the bundle only holds the
// recognizers and the scan settings.
package com.microblink.blinkcard.entities.recognizers;

public class RecognizerBundle {

    private final Recognizer<?>[] recognizers;
    private int numMsBeforeTimeout;
    private boolean allowMultipleScanResultsOnSingleImage;

    public RecognizerBundle(Recognizer<?>... recognizers) {
        this.recognizers = recognizers;
    }

    public void setNumMsBeforeTimeout(int milliseconds) {
        numMsBeforeTimeout = milliseconds;
    }

    public void setAllowMultipleScanResultsOnSingleImage(boolean allow) {
        allowMultipleScanResultsOnSingleImage = allow;
    }
}
