// Stand-in for Firebase ML Model Downloader's download conditions, which Maven Central does not
// serve. Written from this app's calls; the app sets no condition, and nothing is downloaded here.
package com.google.firebase.ml.modeldownloader;

public class CustomModelDownloadConditions {

    private CustomModelDownloadConditions() {
    }

    public static class Builder {
        public CustomModelDownloadConditions build() {
            return new CustomModelDownloadConditions();
        }
    }
}
