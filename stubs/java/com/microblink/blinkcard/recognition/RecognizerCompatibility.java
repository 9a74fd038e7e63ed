// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; this only checks that the
// device has a camera.
package com.microblink.blinkcard.recognition;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RecognizerCompatibility {

    private RecognizerCompatibility() {
    }

    public static RecognizerCompatibilityStatus getRecognizerCompatibilityStatus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                ? RecognizerCompatibilityStatus.RECOGNIZER_SUPPORTED
                : RecognizerCompatibilityStatus.NO_CAMERA;
    }
}
