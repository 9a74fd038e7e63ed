// Stand-in for ML Kit's custom labeler options, which Maven Central does not serve. Written from
// this app's calls: the model, the confidence threshold and the number of labels wanted.
package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

public class CustomImageLabelerOptions {

    /**
     * The model is kept but nothing reads it here: the labeler in this folder labels frames by a
     * fixed pixel rule instead of running the model file as ML Kit does.
     */
    private final LocalModel localModel;
    private final float confidenceThreshold;
    private final int maxResultCount;

    private CustomImageLabelerOptions(Builder builder) {
        localModel = builder.localModel;
        confidenceThreshold = builder.confidenceThreshold;
        maxResultCount = builder.maxResultCount;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    public static class Builder {
        private final LocalModel localModel;
        private float confidenceThreshold;
        private int maxResultCount = 10;

        public Builder(LocalModel localModel) {
            this.localModel = localModel;
        }

        public Builder setConfidenceThreshold(float threshold) {
            if (threshold < 0f || threshold > 1f) {
                throw new IllegalArgumentException("The threshold must be between 0 and 1");
            }
            confidenceThreshold = threshold;
            return this;
        }

        public Builder setMaxResultCount(int count) {
            if (count <= 0) {
                throw new IllegalArgumentException("The result count must be positive");
            }
            maxResultCount = count;
            return this;
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions(this);
        }
    }
}
