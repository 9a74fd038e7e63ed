package face.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import databinding.DocumentGuideHost;
import app.res.ViewIds;

/**
 * Document variant of the guide; its mask starts without dimming and shows only the outline.
 */
public class DocumentGuideActivity extends Activity {

    public MaskView maskView;
    private int maskBackgroundColor = Color.argb(180, 0, 0, 0);
    private View overlayView;
    private Context context;

    public DocumentGuideActivity(Context context,float aspectRatio,DocumentGuideHost host) {
        // Build a guide mask
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.context = context;

        maskView = new MaskView(context,dm,aspectRatio);
        host.maskContainer.addView(maskView);
        maskView.invalidate();
        overlayView = ((Activity) context).findViewById(ViewIds.OVERLAY);
        // Cleared after creation, so no dimmed background shows until setMaskBackgroundColor is
        // called.
        maskView.clearBackgroundMask();
    }

    /**
     * Clear mask while the background still is visible.
     */
    private void hideMaskView() {
        // Only the mask view hides; the overlay keeps its current look.
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the background color to the overlay and hides the mask.
     */
    private void applyOverlayAndHide() {
        overlayView.setBackgroundColor(maskBackgroundColor);
        maskView.setVisibility(View.INVISIBLE);
    }

    /**
     * Re paint the mask on the canvas.
     */
    private void redrawMask() {
        maskView.invalidate();
    }

    /**
     * Calls a method to hide the mask. First, checks if it's on the UI thread or a background one.
     */
    public void hideMask(){
        runOnUiThread(() -> { hideMaskView(); });
    }

    /**
     * Calls a method to hide the mask. First, checks if it's on the UI thread or a background one.
     */
    public void hideMaskWithOverlay(){
        runOnUiThread(() -> {  applyOverlayAndHide(); });
    }

    /**
     * Changes the background color of the mask.
     * @param maskBackgroundColor new background color.
     */
    public void setMaskBackgroundColor(int maskBackgroundColor){
        this.maskBackgroundColor = maskBackgroundColor;
        // This also replaces the background that was cleared in the constructor.
        maskView.setBackgroundMaskColor(maskBackgroundColor);
    }

    /**
     * Marks as correct or incorrect the redraw of the mask depending on the face state.
     * @param isMatched whether the face is in a valid state.
     */
    public void setFaceMatched(boolean isMatched) {
        if(isMatched){
            maskView.markFaceMatched();
        } else {
            maskView.markFaceUnmatched();
        }
        // Redraws on every call, matched or not. The flag is set first so onDraw reads it.
        runOnUiThread(() -> { redrawMask(); });
    }
}
