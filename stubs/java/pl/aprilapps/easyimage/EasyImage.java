// Stand-in for EasyImage (pl.aprilapps:easyimage is not served by Maven Central). Written from this
// app's calls: it opens the system camera or picker for a result, and turns that result into an
// image file in the app's cache (the camera's preview bitmap, or a copy of the picked content).
package pl.aprilapps.easyimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(java.util.List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** Request codes: the source in the high byte, the caller's type (0-255) in the low byte. */
    private static final int REQUEST_CAMERA = 0x3400;
    private static final int REQUEST_GALLERY = 0x3500;
    private static final String PREFS = "easyimage_local";
    private static final String KEY_CAMERA_FILE = "camera_file";

    private EasyImage() {
    }

    public static void openCamera(Fragment fragment, int type) {
        File file = newImageFile(fragment.requireContext());
        fragment.requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CAMERA_FILE, file.getAbsolutePath()).apply();
        // No output file is passed with the capture intent, so the camera hands back only its
        // small preview bitmap in the result; the library passes the file so that the full-size
        // photo is written there.
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA | (type & 0xff));
    }

    public static void openGallery(Fragment fragment, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, REQUEST_GALLERY | (type & 0xff));
    }

    /** The file a camera capture that did not finish left behind, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        // Nothing writes the stored file before a capture succeeds, and a success clears the path,
        // so after a cancelled capture this gives null here, where with the library the camera has
        // already written that file.
        String path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CAMERA_FILE, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /** Results of other requests are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        int source = requestCode & 0xff00;
        int type = requestCode & 0xff;
        if (source != REQUEST_CAMERA && source != REQUEST_GALLERY) {
            return;
        }
        ImageSource imageSource = source == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(imageSource, type);
            return;
        }
        try {
            File file = imageSource == ImageSource.CAMERA
                    ? saveCameraResult(activity, data)
                    : copyPickedImage(activity, data);
            callbacks.onImagesPicked(Collections.singletonList(file), imageSource, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, imageSource, type);
        }
    }

    private static File saveCameraResult(Activity activity, Intent data) throws IOException {
        Object extra = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(extra instanceof Bitmap)) {
            throw new IOException("The camera returned no image");
        }
        String path = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CAMERA_FILE, null);
        File file = path != null ? new File(path) : newImageFile(activity);
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_CAMERA_FILE).apply();
        return file;
    }

    private static File copyPickedImage(Activity activity, Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            throw new IOException("The picker returned no image");
        }
        File file = newImageFile(activity);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File newImageFile(Context context) {
        File dir = new File(context.getCacheDir(), "easyimage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        return new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
    }
}
