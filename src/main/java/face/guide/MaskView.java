/*
 * Draws a face-shaped guide over the camera view: it shades everything outside a closed outline
 * and strokes the outline in a colour that shows whether the face currently matches. The outline
 * is built once in the constructor from fixed design coordinates, scaled by the display width and
 * the aspect ratio and centred on the screen. The guide activities call markFaceMatched or
 * markFaceUnmatched and then invalidate, so the next onDraw picks the colour. The shading colour
 * can be replaced, or cleared to fully transparent so only the outline shows.
 */
package face.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.ContentFrameLayout;

public class MaskView extends View {

    /**
     * Each MaskView instance holds its own path, built once with a single closed contour.
     */
    private Path maskPath = new Path();


    /**
     * Outline colour when faceMatched is true; alpha 150 of 255 lets the camera preview show
     * through the stroke.
     */
    private int okColor = Color.argb(150,140,198,63);
    /**
     * Outline colour when faceMatched is false, also semi-transparent.
     */
    private int wrongColor = Color.argb(150,255,255,255);
    /**
     * Shade painted outside the outline; clearBackgroundMask and setBackgroundMaskColor replace
     * it, and the change shows on the next draw.
     */
    private int backgroundColor = Color.argb(180,0,0,0);
    /**
     * Outline thickness in pixels, derived from 8 density-independent units: density 3.0 gives 24
     * px.
     */
    private int strokeWidth;

    /**
     * Read only by onDraw; it starts false, so the first frame uses wrongColor.
     */
    private boolean faceMatched = false;

    private Paint paint;

    /**
     * Set only by getCanvasSize, so both stay 0 until it is called.
     */
    public int viewWidth;
    public int viewHeight;

    public MaskView(Context context,DisplayMetrics dm,float aspectRatio) {

        super(context);
        // The path depends only on the display metrics and the aspect ratio, not on this view's
        // laid-out size, so it is fixed for the view's lifetime.
        buildMaskPath(dm,aspectRatio);
        strokeWidth = (int)(8 * dm.density);
    }
    
    /**
     * Creates a mask path for the mask that is used in the face detection and front of document
     * guides.
     */
    private void buildMaskPath(DisplayMetrics dm,float aspectRatio){
        // Size of the design canvas, in design units, that the outline coordinates below are
        // written in.
        float abstractImageWidth = 196.0f;
        float abstractImageHeight = 286.0f;
        // Both scales grow linearly with screen width: a 1440 px wide display with aspectRatio 1
        // gives 3.4 and 3.2, and a 1080 px display gives 2.55 and 2.4.
        float scaleRatioX = 3.4f * dm.widthPixels/1440 * aspectRatio;
        float scaleRatioY = 3.2f * dm.widthPixels/1440 * aspectRatio;
        // dm.widthPixels/2 is integer division, so an odd width loses half a pixel. Tracing 1440
        // px wide: 720 - 301.104 - 98 = 320.896.
        float offsetX = (dm.widthPixels/2) + (-88.56f * scaleRatioX) - 98f;
        float offsetY = (dm.heightPixels/2) + (-167f * scaleRatioY) - 143f;
        // Shifts by half the growth of the scaled design canvas so the outline stays centred. For
        // 1440 px: 320.896 + 0.5*(196 - 666.4) = 85.696, and design x 88 to 287 maps to about 385
        // to 1062, centred near 720.
        offsetX = (float) (offsetX + 0.5 * (abstractImageWidth - (abstractImageWidth*scaleRatioX)));
        // For a 2560 px high display with scaleRatioY 3.2: 602.6 - 314.6 = 288, so design y 167 to
        // 455 maps to 822.4 to 1744, centred near 1280.
        offsetY = (float) (offsetY + 0.5 * (abstractImageHeight - (abstractImageHeight*scaleRatioY)));
        // Design point (185, 167) is the top of the outline, where the contour starts and ends.
        float startX = 185.0f*scaleRatioX + offsetX;
        float startY = 167f*scaleRatioY + offsetY;

        // Every point below uses the same transform, x*scaleRatioX+offsetX and
        // y*scaleRatioY+offsetY, so the shape is edited in design units. The contour runs down the
        // right side to the bottom at y 455, then back up the left side.
        maskPath.moveTo(startX,startY);
        maskPath.cubicTo(startX, startY,
                205.0f*scaleRatioX + offsetX, 167f*scaleRatioY + offsetY,
                218.0f*scaleRatioX + offsetX, 170f*scaleRatioY + offsetY);
        maskPath.cubicTo(231f*scaleRatioX + offsetX, 173f*scaleRatioY + offsetY,
                237f*scaleRatioX + offsetX, 176f*scaleRatioY + offsetY,
                248f*scaleRatioX + offsetX, 183f*scaleRatioY + offsetY);
        maskPath.cubicTo(259f*scaleRatioX + offsetX, 190f*scaleRatioY + offsetY,
                260f*scaleRatioX + offsetX, 193f*scaleRatioY + offsetY,
                262f*scaleRatioX + offsetX, 195f*scaleRatioY + offsetY);
        maskPath.cubicTo(264f*scaleRatioX + offsetX, 197f*scaleRatioY + offsetY,
                269f*scaleRatioX + offsetX, 204f*scaleRatioY + offsetY,
                272f*scaleRatioX + offsetX, 210f*scaleRatioY + offsetY);
        maskPath.cubicTo(275f*scaleRatioX + offsetX, 216f*scaleRatioY + offsetY,
                275f*scaleRatioX + offsetX, 216f*scaleRatioY + offsetY,
                278f*scaleRatioX + offsetX, 228f*scaleRatioY + offsetY);
        maskPath.cubicTo(281f*scaleRatioX + offsetX, 240f*scaleRatioY + offsetY,
                283.25f*scaleRatioX + offsetX, 252f*scaleRatioY + offsetY,
                285f*scaleRatioX + offsetX, 273f*scaleRatioY + offsetY);
        maskPath.cubicTo(286.75f*scaleRatioX + offsetX, 294f*scaleRatioY + offsetY,
                286f*scaleRatioX + offsetX, 297f*scaleRatioY + offsetY,
                286f*scaleRatioX + offsetX, 297f*scaleRatioY + offsetY);
        maskPath.cubicTo(286f*scaleRatioX + offsetX, 297f*scaleRatioY + offsetY,
                287f*scaleRatioX + offsetX, 309.5f*scaleRatioY + offsetY,
                286f*scaleRatioX + offsetX, 323f*scaleRatioY + offsetY);
        maskPath.cubicTo(285f*scaleRatioX + offsetX, 336.5f*scaleRatioY + offsetY,
                285f*scaleRatioX + offsetX, 333f*scaleRatioY + offsetY,
                282f*scaleRatioX + offsetX, 351f*scaleRatioY + offsetY);
        maskPath.cubicTo(279f*scaleRatioX + offsetX, 369f*scaleRatioY + offsetY,
                276f*scaleRatioX + offsetX, 382f*scaleRatioY + offsetY,
                272f*scaleRatioX + offsetX, 391f*scaleRatioY + offsetY);
        maskPath.cubicTo(268f*scaleRatioX + offsetX, 400f*scaleRatioY + offsetY,
                268f*scaleRatioX + offsetX, 401f*scaleRatioY + offsetY,
                258f*scaleRatioX + offsetX, 415f*scaleRatioY + offsetY);
        maskPath.cubicTo(248f*scaleRatioX + offsetX, 429f*scaleRatioY + offsetY,
                227f*scaleRatioX + offsetX, 443f*scaleRatioY + offsetY,
                227f*scaleRatioX + offsetX, 443f*scaleRatioY + offsetY);
        maskPath.cubicTo(227f*scaleRatioX + offsetX, 443f*scaleRatioY + offsetY,
                223f*scaleRatioX + offsetX, 446f*scaleRatioY + offsetY,
                213f*scaleRatioX + offsetX, 450f*scaleRatioY + offsetY);
        maskPath.cubicTo(203f*scaleRatioX + offsetX, 454f*scaleRatioY + offsetY,
                196f*scaleRatioX + offsetX, 455f*scaleRatioY + offsetY,
                189f*scaleRatioX + offsetX, 455f*scaleRatioY + offsetY);
        maskPath.cubicTo(182f*scaleRatioX + offsetX, 455f*scaleRatioY + offsetY,
                177f*scaleRatioX + offsetX, 454f*scaleRatioY + offsetY,
                165f*scaleRatioX + offsetX, 450f*scaleRatioY + offsetY);
        maskPath.cubicTo(153f*scaleRatioX + offsetX, 446f*scaleRatioY + offsetY,
                144f*scaleRatioX + offsetX, 442f*scaleRatioY + offsetY,
                137f*scaleRatioX + offsetX, 436f*scaleRatioY + offsetY);
        maskPath.cubicTo(130f*scaleRatioX + offsetX, 430f*scaleRatioY + offsetY,
                127.5f*scaleRatioX + offsetX, 428.75f*scaleRatioY + offsetY,
                119f*scaleRatioX + offsetX, 418f*scaleRatioY + offsetY);
        maskPath.cubicTo(110.5f*scaleRatioX + offsetX, 407.25f*scaleRatioY + offsetY,
                106f*scaleRatioX + offsetX, 399f*scaleRatioY + offsetY,
                102f*scaleRatioX + offsetX, 391f*scaleRatioY + offsetY);
        maskPath.cubicTo(98f*scaleRatioX + offsetX, 383f*scaleRatioY + offsetY,
                93f*scaleRatioX + offsetX, 365f*scaleRatioY + offsetY,
                93f*scaleRatioX + offsetX, 365f*scaleRatioY + offsetY);
        maskPath.cubicTo(93f*scaleRatioX + offsetX, 365f*scaleRatioY + offsetY,
                90f*scaleRatioX + offsetX, 349.25f*scaleRatioY + offsetY,
                89f*scaleRatioX + offsetX, 328f*scaleRatioY + offsetY);
        maskPath.cubicTo(88f*scaleRatioX + offsetX, 306.75f*scaleRatioY + offsetY,
                89f*scaleRatioX + offsetX, 273f*scaleRatioY + offsetY,
                89f*scaleRatioX + offsetX, 273f*scaleRatioY + offsetY);
        maskPath.cubicTo(89f*scaleRatioX + offsetX, 273f*scaleRatioY + offsetY,
                90f*scaleRatioX + offsetX, 248f*scaleRatioY + offsetY,
                93f*scaleRatioX + offsetX, 236f*scaleRatioY + offsetY);
        maskPath.cubicTo(96f*scaleRatioX + offsetX, 224f*scaleRatioY + offsetY,
                102f*scaleRatioX + offsetX, 210f*scaleRatioY + offsetY,
                102f*scaleRatioX + offsetX, 210f*scaleRatioY + offsetY);
        maskPath.cubicTo(102f*scaleRatioX + offsetX, 210f*scaleRatioY + offsetY,
                107f*scaleRatioX + offsetX, 197f*scaleRatioY + offsetY,
                119f*scaleRatioX + offsetX, 187f*scaleRatioY + offsetY);
        maskPath.cubicTo(131f*scaleRatioX + offsetX, 177f*scaleRatioY + offsetY,
                131f*scaleRatioX + offsetX, 178f*scaleRatioY + offsetY,
                131f*scaleRatioX + offsetX, 178f*scaleRatioY + offsetY);
        maskPath.cubicTo(131f*scaleRatioX + offsetX, 178f*scaleRatioY + offsetY,
                136f*scaleRatioX + offsetX, 173f*scaleRatioY + offsetY,
                149f*scaleRatioX + offsetX, 170f*scaleRatioY + offsetY);
        // The last segment ends exactly on the start point, so close() adds no visible straight
        // edge.
        maskPath.cubicTo(162f*scaleRatioX + offsetX, 167f*scaleRatioY + offsetY,
                startX, startY,
                startX, startY);
        // A closed contour gives a region, which the DIFFERENCE clip in onDraw needs in order to
        // leave the face area unshaded.
        maskPath.close();
    }

    /**
     * Redraw the mask if the face are matching in a valid face (when a face guide is being used).
     * @param canvas canvas to draw on.
     */
    private void setRightMask(Canvas canvas){

        // Width 0 draws a one-pixel hairline. It is drawn before the clip is applied, so it lies
        // on the path itself.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(okColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(maskPath,paint);

        // From here on, drawing only lands outside the path: drawColor fills the whole area
        // outside the outline and leaves the inside clear so the camera preview shows.
        canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        canvas.drawColor(backgroundColor);

        // This thick stroke is drawn under the clip, so only its outer half, about strokeWidth/2
        // pixels wide, shows outside the outline.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(okColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(maskPath,paint);
    }

    /**
     * Redraws the mask if the face isn't matching in a valid face (when a face guide is being used).
     * @param canvas canvas to draw on.
     */
    private void setWrongMask(Canvas canvas){

        // Same three steps as setRightMask (hairline, shade outside, thick clipped stroke), using
        // wrongColor instead of okColor.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(wrongColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(maskPath,paint);

        canvas.clipPath(maskPath, Region.Op.DIFFERENCE);
        canvas.drawColor(backgroundColor);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(wrongColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(maskPath,paint);
    }

    /**
     * Alpha 0 makes drawColor outside the path a no-op, so only the outline is drawn until
     * setBackgroundMaskColor sets a colour again.
     */
    public void clearBackgroundMask() {
        backgroundColor = Color.argb(0,0,0,0);
    }

    /**
     * These only set the flag and do not redraw; callers must invalidate afterwards, as the guide
     * activities do on the UI thread.
     */
    public void markFaceMatched() { faceMatched = true; }
    public void markFaceUnmatched() { faceMatched = false; }

    /**
     * Gets the size of the parent view and stores it.
     * @return the width and height of the parent view.
     */
    public ScreenSize getCanvasSize() {
        // Requires the view to be attached with a ContentFrameLayout as its direct parent; the
        // cast throws ClassCastException for any other parent.
        ContentFrameLayout get_view = (ContentFrameLayout) this.getParent();
        // Before layout the parent reports 0, so the returned size is 0 by 0.
        viewWidth = get_view.getWidth();
        viewHeight = get_view.getHeight();

        return new ScreenSize(viewWidth,viewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame the whole mask is repainted with one colour set, chosen from the flag at the
        // moment of drawing.
        if (faceMatched){
            setRightMask(canvas);
        } else {
            setWrongMask(canvas);
        }
    }

    /**
     * Changes the background color of the mask.
     * @param maskBackgroundColor new background color.
     */
    public void setBackgroundMaskColor(int maskBackgroundColor) {
        this.backgroundColor = maskBackgroundColor;
    }
}
