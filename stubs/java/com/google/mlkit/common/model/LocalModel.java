// Stand-in for ML Kit's local model description, which Maven Central does not serve. Written from
// this app's calls: the path of a model file on this device.
package com.google.mlkit.common.model;

public class LocalModel {

    private final String absoluteFilePath;

    private LocalModel(String absoluteFilePath) {
        this.absoluteFilePath = absoluteFilePath;
    }

    public static class Builder {
        private String absoluteFilePath;

        public Builder setAbsoluteFilePath(String path) {
            absoluteFilePath = path;
            return this;
        }

        public LocalModel build() {
            if (absoluteFilePath == null) {
                throw new IllegalArgumentException("A model file path is required");
            }
            return new LocalModel(absoluteFilePath);
        }
    }
}
