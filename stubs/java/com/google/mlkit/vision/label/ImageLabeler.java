// Stand-in for ML Kit's image labeler, which Maven Central does not serve. Written from this app's
// calls. No on-device inference engine exists on this host, so the "model" is a fixed rule computed
// from the frame's pixels: a solid shape that stands out from the frame's border and covers at
// least a quarter of the frame is label 1 (document), anything else label 0 (background). Labels
// under the options' threshold are dropped; a closed labeler refuses work.
package com.google.mlkit.vision.label;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class ImageLabeler implements Closeable {

    private static final int CONTRAST = 48;
    private static final int EDGE = 2;

    private final CustomImageLabelerOptions options;
    private boolean closed;

    ImageLabeler(CustomImageLabelerOptions options) {
        this.options = options;
    }

    public synchronized Task<List<ImageLabel>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("The labeler is closed"));
        }
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) {
            return Tasks.forException(new MlKitException(
                    "Only bitmap images can be labeled on this host", MlKitException.UNAVAILABLE));
        }
        List<ImageLabel> labels = new ArrayList<>();
        ImageLabel label = classify(bitmap);
        if (label.getConfidence() >= options.getConfidenceThreshold() && options.getMaxResultCount() > 0) {
            labels.add(label);
        }
        return Tasks.forResult(labels);
    }

    private static ImageLabel classify(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // The background is the mean luminance of the frame's outer ring.
        long sum = 0;
        int n = 0;
        for (int x = 0; x < w; x++) { sum += luma(px[x]) + luma(px[(h - 1) * w + x]); n += 2; }
        for (int y = 0; y < h; y++) { sum += luma(px[y * w]) + luma(px[y * w + w - 1]); n += 2; }
        int background = (int) (sum / n);
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(px[y * w + x]) - background) > CONTRAST) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX - minX <= 2 * EDGE || maxY - minY <= 2 * EDGE) {
            return new ImageLabel(0, 1f);
        }
        // How solid the shape is inside its bounding box (edges left out), and how much of the frame it covers.
        int inside = 0, area = 0;
        for (int y = minY + EDGE; y <= maxY - EDGE; y++) {
            for (int x = minX + EDGE; x <= maxX - EDGE; x++) {
                area++;
                if (Math.abs(luma(px[y * w + x]) - background) > CONTRAST) inside++;
            }
        }
        float fill = inside / (float) area;
        float cover = Math.min(1f, (maxX - minX + 1) * (maxY - minY + 1) / (0.25f * w * h));
        float document = fill * cover;
        return document >= 0.5f ? new ImageLabel(1, document) : new ImageLabel(0, 1f - document);
    }

    private static int luma(int color) {
        return (299 * ((color >> 16) & 0xff) + 587 * ((color >> 8) & 0xff) + 114 * (color & 0xff)) / 1000;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }
}
