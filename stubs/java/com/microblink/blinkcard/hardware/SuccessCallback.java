// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; this reports whether a
// camera operation worked.
package com.microblink.blinkcard.hardware;

public interface SuccessCallback {
    void onOperationDone(boolean success);
}
