// Stand-in for Firebase ML Model Downloader, which Maven Central does not serve. Written from this
// app's calls: there is no model server, so a model is found only where a download would have left
// it (<files dir>/firebase_models/<app name>/<model name>); otherwise the task fails.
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
        if (file.isFile()) {
            return Tasks.forResult(new CustomModel(modelName, file));
        }
        return Tasks.forException(new FirebaseException(
                "Model " + modelName + " is not on this device and no model server is available"));
    }
}
