/*
 * Wraps a camera Image so it can be sent between processes as a Parcelable CameraImage. The
 * package-private constructor takes a YUV frame and an orientation. writeToParcel writes the held
 * Image as a nested Parcelable, and CREATOR reads one back into a new holder through the private
 * constructor.
 */
package app.camera.frame;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.blinkcard.image.Image;
import com.microblink.blinkcard.image.ImageBuilder;

import licensing.TripleValue;
import options.ImageOptions;
import orientation.ImageOrientation;

class ImageHolder implements CameraImage {

    /**
     * Android reads this public static CREATOR field to unmarshal the type. The Image is read with
     * the Image class's own class loader.
     */
    public static final Parcelable.Creator<ImageHolder> CREATOR = new Parcelable.Creator<ImageHolder>() {
        @Override
        public ImageHolder createFromParcel(Parcel in) {
            Image image = in.readParcelable(Image.class.getClassLoader());
            return new ImageHolder(image);
        }

        @Override
        public ImageHolder[] newArray(int size) {
            return new ImageHolder[size];
        }
    };

    private Image image;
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

        if (image != null) {
            dest.writeParcelable(image, flags);
        }
    }

    /**
     * Stores clone() of what ImageBuilder.a returns for the frame's image, the orientation and the
     * default ImageOptions.
     */
    ImageHolder(TripleValue yuvFrame, ImageOrientation orientation) {
        image = ImageBuilder.a(yuvFrame.image, orientation, ImageOptions.defaultOptions())
                .clone();
    }

    private ImageHolder(Image image) {
        this.image = image;
    }
}
