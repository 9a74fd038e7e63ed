// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; an image is a camera frame
// (its size and pixel bytes) that can be copied and parcelled.
package com.microblink.blinkcard.image;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable, Cloneable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readInt(), in.readInt(), in.createByteArray());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final int width;
    private final int height;
    private final byte[] pixels;

    public Image(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    @Override
    public Image clone() {
        return new Image(width, height, pixels == null ? null : pixels.clone());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByteArray(pixels);
    }
}
