/*
 * Holds encoded JPEG bytes and an integer orientation as a Parcelable CameraImage. writeToParcel
 * writes the length, then the bytes, then the orientation. CREATOR reads them back in exactly that
 * order, so the two sides must always change together.
 */
package app.camera.frame;

import android.os.Parcel;

import orientation.ImageOrientation;

class JpegImage implements CameraImage {

    public static final Creator<JpegImage> CREATOR = new Creator<JpegImage>() {
        @Override
        public JpegImage createFromParcel(Parcel in) {
            // The leading int sizes the array before readByteArray fills it. readByteArray throws
            // if the length stored with the bytes differs from this array's length.
            int size = in.readInt();
            byte[] data = new byte[size];
            in.readByteArray(data);
            int orientation = in.readInt();
            return new JpegImage(data, orientation);
        }

        @Override
        public JpegImage[] newArray(int size) {
            return new JpegImage[size];
        }
    };

    private byte[] data;
    private int orientation;
    private boolean released = false;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes image to the Parcel.
     * @param dest the parcel to write into.
     * @param flags The Parcelable flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (released) {
            return;
        }

        dest.writeInt(data.length);
        dest.writeByteArray(data);
        dest.writeInt(orientation);
    }

    private JpegImage(byte[] data, int orientation) {
        this.data = data;
        this.orientation = orientation;
    }

    /**
     * Keeps the enum's getValue() int, so the parcel carries a plain int and CREATOR can rebuild
     * the object through the private constructor without the enum.
     */
    JpegImage(byte[] data, ImageOrientation orientation) {
        this(data, orientation.getValue());
    }
}
