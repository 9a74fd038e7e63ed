package face.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import databinding.FaceGuideHost;
import app.res.ViewIds;

/**
 * Created directly with a host Activity context instead of being launched. It drives a MaskView
 * added to the host's mask container.
 */
public class FaceGuideActivity extends Activity {

    public MaskView maskView;
    /**
     * Same default dimming as MaskView, reused for the overlay while the mask is hidden.
     */
    private int maskBackgroundColor = Color.argb(180, 0, 0, 0);
    private View overlayView;
    private Context context;

    /**
     * context must be an Activity or the cast fails. The overlay view is looked up in that
     * Activity's layout.
     */
    public FaceGuideActivity(Context context,float aspectRatio,FaceGuideHost host) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.context = context;
        maskView = new MaskView(context,dm,aspectRatio);
        host.maskContainer.addView(maskView);
        maskView.invalidate();
        overlayView = host.overlay;
    }

    /**
     * Hides the overlay and shows the mask.
     */
    private void applyOverlayAndHide() {
        overlayView.setVisibility(View.INVISIBLE);
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the background color to the overlay and hides the mask.
     */
    private void hideOverlayAndMask() {
        // The overlay takes over the dimming color while the mask is hidden.
        overlayView.setBackgroundColor(maskBackgroundColor);
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Method to redraw the mask if the face is in a valid state/rect.
     */
    private void redrawValidMask() {
        maskView.invalidate();
    }

    /**
     * Method to redraw the mask if the face is in invalid state/rect.
     */
    private void redrawInvalidMask() {
        maskView.invalidate();
    }

    /**
     * Calls a method to show the mask. First, checks if it's on the UI thread or a background one.
     */
    public void showMask(){
        runOnUiThread(() -> {applyOverlayAndHide(); });
    }

    /**
     * Calls a method to hide the mask. First, checks if it's on the UI thread or a background one.
     */
    public void hideMask(){
        runOnUiThread(() -> { hideOverlayAndMask(); });
    }

    /**
     * Changes the background color of the mask.
     * @param maskBackgroundColor new background color.
     */
    public void setMaskBackgroundColor(int maskBackgroundColor){
        this.maskBackgroundColor = maskBackgroundColor;
        maskView.setBackgroundMaskColor(maskBackgroundColor);
    }

    /**
     * Marks as correct or incorrect the redraw of the mask depending on the face state.
     * @param isMatched whether the face is in a valid state.
     */
    public void setFaceMatched(boolean isMatched) {
        // The flag is set before the redraw is posted, so the next onDraw reads the new state.
        if (isMatched) {
            maskView.markFaceMatched();
            runOnUiThread(() -> { redrawValidMask(); });
        } else {
            maskView.markFaceUnmatched();
            runOnUiThread(() -> { redrawInvalidMask(); });
        }
    }
}
