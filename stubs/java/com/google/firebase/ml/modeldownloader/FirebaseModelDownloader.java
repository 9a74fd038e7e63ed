// Stand-in for Firebase ML Model Downloader, which Maven Central does not serve. Written from this
// app's calls: there is no model server; the only model this host has is the rule the ML Kit labeler
// stand-in computes, so a "download" writes a model file naming it where a download would leave it
// (<files dir>/firebase_models/<app name>/<model name>). The task fails when that file can't be written.
package com.google.firebase.ml.modeldownloader;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.io.File;

public class FirebaseModelDownloader {

    private final FirebaseApp app;

    private FirebaseModelDownloader(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseModelDownloader getInstance(FirebaseApp app) {
        return new FirebaseModelDownloader(app);
    }

    public Task<CustomModel> getModel(String modelName, DownloadType downloadType,
                                      CustomModelDownloadConditions conditions) {
        File file = new File(app.getApplicationContext().getFilesDir(),
                "firebase_models/" + app.getName() + "/" + modelName);
        if (!file.isFile()) {
            try {
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), modelName.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                return Tasks.forException(new FirebaseException("Model " + modelName + " could not be stored: " + e));
            }
        }
        return Tasks.forResult(new CustomModel(modelName, file));
    }
}
