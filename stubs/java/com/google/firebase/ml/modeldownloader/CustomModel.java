// Stand-in for Firebase ML Model Downloader's model type, which Maven Central does not serve.
// Written from this app's calls: a model name and the local file that holds it.
package com.google.firebase.ml.modeldownloader;

import java.io.File;

public class CustomModel {

    private final String name;
    private final File file;

    CustomModel(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getLocalFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
