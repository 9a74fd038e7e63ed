// Stand-in for ML Kit's input image, which Maven Central does not serve. Written from this app's
// calls: a camera frame (bitmap, or NV21 bytes with their size) and its rotation.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;
    private final byte[] bytes;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    /**
     * This stub checks neither rotation nor format, while ML Kit throws for a rotation other than
     * 0, 90, 180 or 270 and for byte-array formats other than NV21 or YV12.
     */
    private InputImage(Bitmap bitmap, byte[] bytes, int width, int height, int rotationDegrees, int format) {
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, -1);
    }

    public static InputImage fromByteArray(byte[] bytes, int width, int height, int rotationDegrees, int format) {
        if (bytes == null || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Image bytes and a positive size are required");
        }
        return new InputImage(null, bytes, width, height, rotationDegrees, format);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public java.nio.ByteBuffer getByteBuffer() {
        return bytes == null ? null : java.nio.ByteBuffer.wrap(bytes);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }
}
