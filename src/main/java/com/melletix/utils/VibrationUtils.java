/*
 * Fires a single vibration through the system vibrator service, 20 milliseconds for the medium
 * pulse and 10 for the short one.
 */
package com.melletix.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtils {
    public static void vibrateMedium(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20L);
    }
    public static void vibrateShort(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(10L);
    }
}
