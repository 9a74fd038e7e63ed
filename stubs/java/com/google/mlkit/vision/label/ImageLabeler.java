// Stand-in for ML Kit's image labeler, which Maven Central does not serve. Written from this app's
// calls. No on-device inference engine exists on this host, so processing fails with
// MlKitException.UNAVAILABLE; a closed labeler refuses work.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public class ImageLabeler implements Closeable {

    private boolean closed;

    ImageLabeler() {
    }

    public synchronized Task<List<ImageLabel>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("The labeler is closed"));
        }
        return Tasks.forException(new MlKitException(
                "Image labeling is not available on this host", MlKitException.UNAVAILABLE));
    }

    @Override
    public synchronized void close() {
        closed = true;
    }
}
