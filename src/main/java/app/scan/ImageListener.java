package app.scan;

import com.microblink.blinkcard.image.Image;

/**
 * Callback that is handed each image; what happens to it is up to the implementer.
 */
public interface ImageListener {

    /** Handle a received image */
    void accept(Image image);

}
