// Stand-in for ML Kit's image labeling entry point, which Maven Central does not serve. Written
// from this app's calls.
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public final class ImageLabeling {

    private ImageLabeling() {
    }

    public static ImageLabeler getClient(CustomImageLabelerOptions options) {
        return new ImageLabeler(options);
    }
}
