/*
 * Rotates a view about its vertical axis with a Camera for one half of a card flip, while sliding
 * it sideways by half its width. FlipAnimationHelper builds one for the outgoing view and one for
 * the incoming view. The Camera is created in initialize, which the animation framework calls
 * before applyTransformation.
 */
package com.melletix.utils.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {
    private final float startDegree;
    private final float endDegree;
    private final float pivotY;
    private float shiftX;
    private boolean isFirstView;
    private Camera camera;
    private int width;
    private FlipAnimationHelper.FlipDirection direction;

    public FlipAnimation(float startDegree, float endDegree, boolean isFirstView, float centerY, FlipAnimationHelper.FlipDirection direction, int width) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
        // The pivot is at the right edge (x = width) for the incoming view of LEFT_RIGHT and the
        // outgoing view of RIGHT_LEFT, and at the left edge otherwise.
        this.shiftX = direction == FlipAnimationHelper.FlipDirection.LEFT_RIGHT && !isFirstView || direction == FlipAnimationHelper.FlipDirection.RIGHT_LEFT && isFirstView ? width : 0;
        this.pivotY = centerY;
        this.width = width;
        this.direction = direction;
        this.isFirstView = isFirstView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float degree = startDegree + (endDegree - startDegree) * interpolatedTime;
        final float centerY = pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        final int directionSign = direction == FlipAnimationHelper.FlipDirection.LEFT_RIGHT ? 1 : -1;
        final int shiftX = !isFirstView ? width / 2 : (direction == FlipAnimationHelper.FlipDirection.RIGHT_LEFT ? width : 0);
        final float dx = shiftX + width / 2 * interpolatedTime * directionSign;
        camera.save();
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the pivot is moved there first and then out to dx.
        // Example with width 200, LEFT_RIGHT incoming: the pivot is 200 and dx runs from 100 to
        // 200, so the view ends in place.
        matrix.preTranslate(-this.shiftX, -centerY);
        matrix.postTranslate(dx, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
