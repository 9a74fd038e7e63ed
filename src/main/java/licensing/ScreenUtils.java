/*
 * Helpers for points and rectangles in normalized 0..1 coordinates. They rotate a two-element
 * point in place by an orientation code, undo that rotation, scale a point, clamp a rectangle's
 * edges into the unit range and check the display's shape. For codes 1, 8 and 9 the rotate pair
 * are exact inverses; for any other code both leave the point unchanged.
 */
package licensing;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
    // Rotates a normalized point in place for the given orientation code.
    public static final void rotateCoordinates(float[] point, int orientation) {
        // Any code other than 1, 8 or 9 returns without touching the array; the three handled
        // codes need at least two elements.
        if (orientation != 1) {
            if (orientation != 8) {
                if (orientation != 9) {
                    return;
                }
                // Code 9 maps (x, y) to (1 - y, x), so (0.2, 0.7) becomes (0.3, 0.2). Both values
                // are computed before either slot is overwritten.
                float x = 1.0f - point[1];
                float y = point[0];
                point[0] = x;
                point[1] = y;
                return;
            }
            // Code 8 mirrors both axes, so (0.2, 0.7) becomes (0.8, 0.3), and applying it twice
            // restores the point.
            float x = 1.0f - point[0];
            float y = 1.0f - point[1];
            point[0] = x;
            point[1] = y;
            return;
        }
        // Code 1 maps (x, y) to (y, 1 - x), so (0.2, 0.7) becomes (0.7, 0.8).
        float x = point[1];
        float y = 1.0f - point[0];
        point[0] = x;
        point[1] = y;
    }

    /**
     * Each edge is clamped on its own, so an inverted rectangle with left 1.2 and right -0.1 ends
     * with left 1 and right 0 and stays inverted.
     */
    public static final void clampToUnit(RectF rect) {
        if (rect.left < 0.0f) {
            rect.left = 0.0f;
        }
        if (rect.left > 1.0f) {
            rect.left = 1.0f;
        }
        if (rect.top < 0.0f) {
            rect.top = 0.0f;
        }
        if (rect.top > 1.0f) {
            rect.top = 1.0f;
        }
        if (rect.right < 0.0f) {
            rect.right = 0.0f;
        }
        if (rect.right > 1.0f) {
            rect.right = 1.0f;
        }
        if (rect.bottom < 0.0f) {
            rect.bottom = 0.0f;
        }
        if (rect.bottom > 1.0f) {
            rect.bottom = 1.0f;
        }
    }

    /**
     * Multiplies in place: (0.5, 0.25) with scales 640 and 480 gives (320, 120).
     */
    public static final void scaleCoordinates(float[] point, float scaleX, float scaleY) {
        point[0] = point[0] * scaleX;
        point[1] = point[1] * scaleY;
    }

    // Reverses rotateCoordinates for the given orientation code.
    public static final void rotateCoordinatesInverse(float[] point, int orientation) {
        if (orientation != 1) {
            if (orientation != 8) {
                if (orientation != 9) {
                    return;
                }
                // Undoes code 9 by mapping (x, y) to (y, 1 - x), so (0.3, 0.2) returns to (0.2,
                // 0.7).
                float x = point[1];
                float y = 1.0f - point[0];
                point[0] = x;
                point[1] = y;
                return;
            }
            float x = 1.0f - point[0];
            float y = 1.0f - point[1];
            point[0] = x;
            point[1] = y;
            return;
        }
        // Undoes code 1 by mapping (x, y) to (1 - y, x), so (0.7, 0.8) returns to (0.2, 0.7).
        float x = 1.0f - point[1];
        float y = point[0];
        point[0] = x;
        point[1] = y;
    }

    public static boolean isPortrait(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Compares the default display's pixel size, so a square display counts as not portrait.
        return displayMetrics.widthPixels < displayMetrics.heightPixels;
    }
}
