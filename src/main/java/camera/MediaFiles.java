package camera;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds output paths under the app's external Pictures directory, in an "Onboarding" folder.
 */
public class MediaFiles {
  /**
   * Media file types
   */
  static public final int MEDIA_TYPE_IMAGE = 1;
  static public final int MEDIA_TYPE_VIDEO = 2;
  static public final int MEDIA_TYPE_BIN = 3;

  /**
   * Build an output file depending on its type in the app's external pictures directory
   * @param type
   * @param context
   * @return
   */
  static public File createOutputFile(int type, Context context) {

    // Check if exists external storage
    if(!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
      // Null is returned when storage is not mounted, the folder cannot be made, or the type is
      // unknown. Callers must check for it.
      return null;
    }
    // Create dir if not exists
    File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Onboarding");
    if(!mediaStorageDir.exists()) {
      if(!mediaStorageDir.mkdirs()) {
        Log.d("CameraSample", "failed to create directory");
        return null;
      }
    }
    // Create output file
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    File mediaFile;
    // Image and binary files share the IMG_ prefix and differ only by extension.
    if (type == MEDIA_TYPE_IMAGE) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
    } else if (type == MEDIA_TYPE_BIN) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".bin");
    } else if (type == MEDIA_TYPE_VIDEO) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4");
    } else {
      return null;
    }

    return mediaFile;
  }
}
