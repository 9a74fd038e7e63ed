package app.camera.frame;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import licensing.Frame;
import licensing.JpegFrame;
import licensing.TripleValue;
import orientation.ImageOrientation;

/**
 * A camera image that can be written to a Parcel.
 */
public interface CameraImage extends Parcelable {

    /** Factory for creating CameraImage objects. */
    final class Factory {

        /**
         * Creates the CameraImage from the frame.
         * @param frame the frame from which image must be created.
         *              Must be in ImageFormat.YUV_420_888 or ImageFormat.JPEG format, otherwise exception will be thrown.
         * @param orientation the orientation of the image.
         * @return a CameraImage constructed from the frame and passed orientation.
         */
        @SuppressLint("NewApi")
        public static CameraImage create(Frame frame, ImageOrientation orientation) {
            // Orientation is checked before the frame, so a null or unknown orientation fails even
            // for a frame of a supported kind.
            if (orientation == null || orientation == ImageOrientation.ORIENTATION_UNKNOWN) {
                throw new IllegalArgumentException("Image orientation cannot be null nor unknown");
            }

            // For a TripleValue, the image format decides the result. YUV keeps the frame for
            // conversion, and JPEG has its bytes copied out.
            if (frame instanceof TripleValue) {
                TripleValue yuvFrame = (TripleValue) frame;
                int format = yuvFrame.image.getFormat();
                if (format == ImageFormat.YUV_420_888) {
                    return new ImageHolder(yuvFrame, orientation);
                } else if (format == ImageFormat.JPEG) {
                    // JPEG data is read from the first plane only. The array is sized to the
                    // bytes remaining in the buffer and filled from the buffer's current position.
                    ByteBuffer buffer = yuvFrame.image.getPlanes()[0].getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    return new JpegImage(data, orientation);
                }
            } else if (frame instanceof JpegFrame) {
                byte[] data = ((JpegFrame)frame).getBytes();
                return new JpegImage(data, orientation);
            }

            // A TripleValue whose image is neither YUV_420_888 nor JPEG also ends here.
            throw new IllegalArgumentException("Camera image must be in YUV_420_888 or JPEG format. Other formats are not supported!");
        }
    }
}
