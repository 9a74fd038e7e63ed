// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs, so no camera event is
// ever reported; this is the listener a screen gives the scanner view.
package com.microblink.blinkcard.view;

import android.graphics.Rect;

public interface CameraEventsListener {
    void onCameraPreviewStarted();

    void onCameraPreviewStopped();

    void onError(Throwable error);

    void onCameraPermissionDenied();

    void onAutofocusFailed();

    void onAutofocusStarted(Rect[] focusAreas);

    void onAutofocusStopped(Rect[] focusAreas);
}
