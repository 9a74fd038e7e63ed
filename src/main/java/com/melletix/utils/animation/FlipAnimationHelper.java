/*
 * Builds the two halves of a card flip and plays them on a ViewAnimator. The outgoing child turns
 * from 0 to 90 degrees (LEFT_RIGHT) or to -90 (RIGHT_LEFT), and the incoming child turns from the
 * opposite edge-on angle back to 0, so together they make a half turn. flip uses 300 ms per half
 * and shows the next child, wrapping to the first.
 */
package com.melletix.utils.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewAnimator;

public class FlipAnimationHelper {
    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT;

        public float getStartDegreeForFirstView() {
            return 0;
        }
        public float getEndDegreeForFirstView() {
            switch (this) {
                case LEFT_RIGHT:
                    return 90;
                case RIGHT_LEFT:
                    return -90;
            }
            // This is never reached for the two constants, but Java still needs a return after a
            // switch on an enum.
            return 0;
        }
        public float getStartDegreeForSecondView() {
            switch (this) {
                case LEFT_RIGHT:
                    return -90;
                case RIGHT_LEFT:
                    return 90;
            }
            return 0;
        }
        public float getEndDegreeForSecondView() {
            return 0;
        }
    }
    private static Animation[] createAnimations(View v, FlipDirection dir, long duration) {
        Animation[] viewAnimations = new Animation[2];
        // Both halves use the size of the currently shown child, read before the switch; before
        // layout that size is 0.
        float centerY = v.getHeight() / 2.0f;
        FlipAnimation animation = new FlipAnimation(dir.getStartDegreeForFirstView(), dir.getEndDegreeForFirstView(), true, centerY, dir, v.getWidth());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        AnimationSet flipAnimationSet = new AnimationSet(true);
        flipAnimationSet.addAnimation(animation); viewAnimations[0] = flipAnimationSet;
        animation = new FlipAnimation(dir.getStartDegreeForSecondView(), dir.getEndDegreeForSecondView(), false, centerY, dir, v.getWidth());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        // The incoming half is offset by one duration so that it follows the outgoing half, and
        // fill-after keeps each half at its final angle.
        animation.setStartOffset(duration);
        flipAnimationSet = new AnimationSet(true);
        flipAnimationSet.addAnimation(animation);
        viewAnimations[1] = flipAnimationSet;
        return viewAnimations;
    }
    public static void flip(ViewAnimator flipper, FlipDirection dir) {
        flipWithDuration(flipper, dir, 300);
    }
    private static void flipWithDuration(ViewAnimator flipper, FlipDirection dir, long duration) {
        View v = flipper.getCurrentView();
        // This wraps around: with two children, child 1 advances to 0.
        int nextChild = (flipper.getDisplayedChild() + 1) % flipper.getChildCount();
        Animation[] anims = createAnimations(v, dir, duration);
        flipper.setOutAnimation(anims[0]);
        flipper.setInAnimation(anims[1]);
        flipper.setDisplayedChild(nextChild);
    }
}
