// Stand-in for Firebase ML Model Downloader's download type, which Maven Central does not serve.
// Written from this app's calls (the one type it asks for).
package com.google.firebase.ml.modeldownloader;

public enum DownloadType {
    LOCAL_MODEL_UPDATE_IN_BACKGROUND
}
