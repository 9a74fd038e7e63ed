package face.guide;

import android.content.Context;
import android.graphics.Rect;

import app.api.result.DocumentSide;
import com.lordabex.onboarding.data.PercentageRect;
import facedetection.FaceResult;
import ocr.TextBlock;
import textdetection.TextResult;

import java.util.ArrayList;

/**
 * Classifies face and text detections against two fixed screen boxes and a configurable face
 * rectangle, all in screen pixels.
 */
public class GuideEvaluator {

    private Rect outerBounds;
    private Rect innerBounds;
    /**
     * Must be set by setFaceRect or the Rect constructor before any text or front evaluation,
     * because those methods read it.
     */
    public Rect faceRect;
    private InclinationChecker tiltDetector;

    /**
     * Creates a GuideEvaluator. It generates two rectangles: one that represents the face being
     * exactly in the center of the mask, called inner rectangle, and one for the face being
     * into this mask, called outer rectangle.
     * @param screenSize size of the screen the rectangles are based on.
     * @param context context used by the inclination checker.
     */
    public GuideEvaluator(ScreenSize screenSize, Context context){
        this.screenSize = screenSize;
        // The outer box spans 15–85% of the width and 25–75% of the height. The inner box spans
        // 27.5–72.5% both ways. On a 1000x2000 screen these are outer (150,500,850,1500) and inner
        // (275,550,725,1450).
        outerBounds = new Rect((int)(screenSize.getWidth() * 0.15),
                (int)(screenSize.getHeight() * 0.25), (int)(screenSize.getWidth() * 0.85),
                (int)(screenSize.getHeight() * 0.75));
        innerBounds = new Rect((int)(screenSize.getWidth() * 0.275),
                (int)(screenSize.getHeight() * 0.275), (int)(screenSize.getWidth() * 0.725),
                (int)(screenSize.getHeight() * 0.725));
        tiltDetector = new InclinationChecker(context);
    }

    public ScreenSize screenSize;

    /**
     * Evaluates the detected text, checking whether enough of it falls inside the face rect.
     * @param textResult texts that were read in an image.
     * @return state of the read text.
     */
    public GuideState evaluateTextBlocks(TextResult textResult) {
        // An empty result returns before filtering, so faceRect is not read in that case.
        if (textResult.getTextBlock().getLines().size() == 0) {
            return GuideState.UX_NO_TEXT_DETECTED;
        }

        // Needs at least five text items inside faceRect; four or fewer count as no text.
        if(textResult.filterInside(faceRect).size() > 4) {
            return GuideState.UX_RECT_OK;
        }
        return GuideState.UX_NO_TEXT_DETECTED;
    }

    /**
     * Runs an evaluation on the capture, looking for elements that could be face rects depending
     * on which side of the document is expected to appear.
     * @param side side of the document
     * @param faceResult detected face.
     * @param textResult detected text.
     * @param faceEvaluation whether a face is required inside the rect.
     * @return result of the evaluation
     */
    public GuideState evaluateForSide(DocumentSide side, FaceResult faceResult,
                                      TextResult textResult, boolean faceEvaluation) {

        // Any other side, including null, gets the text-only check.
        if(side == DocumentSide.FRONT){
            return evaluateFront(faceResult,textResult, faceEvaluation);
        }

        return evaluateTextBlocks(textResult);
    }

    /**
     * Evaluates the face and text within the face rect in the mask, to detect possible error states.
     * @param faceResult detected face.
     * @param textResult detected text.
     * @param isFaceEvaluation whether a face is required inside the rect.
     * @return result of the evaluation
     */
    public GuideState evaluateFront(FaceResult faceResult, TextResult textResult, boolean isFaceEvaluation){
        ArrayList<Rect> listFaceText = new ArrayList<>();

        boolean faceIsPresent = false;

        // The face joins the union only when it lies fully inside faceRect. A face partly outside
        // neither counts as present nor widens the bounds.
        if(faceResult.getFaceCount() > 0 && faceRect.contains(faceResult.getBoundingBox())){
            listFaceText.add(faceResult.getBoundingBox());
            faceIsPresent = true;
        }

        // This returns even when a face was found, so a face with no text never yields UX_RECT_OK.
        if (textResult.getTextBlock().getLines().size() == 0) {
            return GuideState.UX_NO_TEXT_DETECTED;
        }

        for (TextBlock.TextLine line : textResult.getTextBlock().getLines()){
            listFaceText.add(line.getBoundingBox());
        }

        // These are sentinels. If nothing lies inside faceRect they remain, the union gets a
        // negative size, and the percentages go negative, so the result cannot be UX_RECT_OK.
        int maxX = 0;
        int maxY = 0;
        int minY = 100000000;
        int minX = 100000000;

        for(Rect rect: listFaceText) {
            if(faceRect.contains(rect)){

                if(maxX < rect.right){
                    maxX = rect.right;
                }
                if(minX > rect.left){
                    minX = rect.left;
                }
                if(maxY < rect.bottom ){
                    maxY = rect.bottom;
                }
                if(minY > rect.top ){
                    minY = rect.top;
                }
            }
        }

        Rect rect = new Rect(minX, minY, maxX, maxY);
        // With faceRect 400x250 and a 320x150 union, width coverage is 80% and passes the 75%
        // limit although height coverage is only 60%.
        float percentageImagerectHeight = (rect.height() * 100.0F) / faceRect.height();
        float percentageImagerectWidth = (rect.width() * 100.0F) / faceRect.width();

        if(percentageImagerectHeight > 75 || percentageImagerectWidth > 75){
            // This uses a non-short-circuit OR. When isFaceEvaluation is false, a missing face is
            // ignored.
            return faceIsPresent | !isFaceEvaluation ? GuideState.UX_RECT_OK
                   : GuideState.UX_TEXT_WITHOUT_FACE;
        } else {
            return faceIsPresent | !isFaceEvaluation ? GuideState.UX_RECT_OUT_OF_THE_MASK
                   : GuideState.UX_TEXT_WITHOUT_FACE;
        }
    }

    /**
     * Evaluates a face rectangle to find if the face is in the correct position, checking if it's
     * in the correct rect, near, too far, out of the mask, or in a wrong angle.
     * @param faceResult detected face.
     * @return the state of the face rect.
     */
    public GuideState evaluateFace(FaceResult faceResult){

        GuideState faceGuideState;

        // A face entirely inside the small central box is judged too far, and this test must come
        // before the outer-box test.
        if (innerBounds.contains(faceResult.getBoundingBox())){
            faceGuideState = GuideState.UX_RECT_TOO_FAR;
        } else if(!outerBounds.contains(faceResult.getBoundingBox())){
            // A face wider than the outer box is too close; otherwise it only sticks out of the
            // box.
            if(faceResult.getBoundingBox().width() > outerBounds.width()) {
                faceGuideState = GuideState.UX_RECT_TOO_CLOSE;
            } else {
                faceGuideState = GuideState.UX_RECT_OUT_OF_THE_MASK;
            }
        } else if(faceResult.getBoundingBox().height() > innerBounds.width()){
            faceGuideState = GuideState.UX_RECT_OK;
        } else {
            faceGuideState = GuideState.UX_RECT_TOO_FAR;
        }

        // Yaw must lie strictly between -10 and 10. The negated form makes a NaN angle count as
        // wrong too, and this overrides every positional state.
        if(!(faceResult.getYawAngle() > -10) || !(faceResult.getYawAngle() < 10)){
            faceGuideState = GuideState.UX_WRONG_YAW_ANGLE;
        }

        // Inclination is checked only when the framing is otherwise OK.
        if(faceGuideState == GuideState.UX_RECT_OK && !tiltDetector.isInclinationCorrect()){
            return GuideState.UX_RECT_OK_EXCEPT_INCLINATION;
        }

        return faceGuideState;
    }

    /**
     * Creates the place where the face is expected to be detected
     * @param faceRect dimension of the face detection rectangle.
     * @param isFrontCamera mirrors the face detection rect horizontally for the front camera.
     */
    public void setFaceRect(PercentageRect faceRect, Boolean isFrontCamera) {

        // Fractions become pixels: x 0.1 and width 0.8 on a 1000 px wide screen give left 100 and
        // right 900.
        int left = (int) (faceRect.getX() * screenSize.getWidth());
        int top = (int) (faceRect.getY() * screenSize.getHeight());
        int right = (int) (left + faceRect.getWidth() * screenSize.getWidth());
        int bottom = (int) (top + faceRect.getHeight() * screenSize.getHeight());

        this.faceRect = new Rect(left,top,right,bottom);

        // Mirrors about the vertical center and keeps the width: left 50, right 650 on a 1000 px
        // screen becomes left 350, right 950.
        if (isFrontCamera) {
            int diffWidth = this.faceRect.width();
            this.faceRect.left = screenSize.getWidth() - this.faceRect.right;
            this.faceRect.right = this.faceRect.left + diffWidth;
        }
    }

    /**
     * Sets only faceRect and the tilt checker. screenSize and both boxes stay null, so
     * evaluateFace and setFaceRect need the other constructor.
     */
    public GuideEvaluator(Rect faceRect,Context context){
        tiltDetector = new InclinationChecker(context);
        this.faceRect = faceRect;
    }
}
