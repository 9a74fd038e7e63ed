package com.melletix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior {
    private float currentTranslation;
    public FloatingActionMenuBehavior() {
        super();
    }

    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the most negative offset among overlapping snackbars, or 0 if there are none. A 48
     * px snackbar at translation 0 gives -48, and at translation 20 gives -28.
     */
    private float calculateTranslation(CoordinatorLayout parent, View child) {
        float minOffset = 0;
        final List<View> dependencies = parent.getDependencies(child);
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, view)) {
                minOffset = Math.min(minOffset, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }
        return minOffset;
    }

    /**
     * Updates the view with the new translation.
     *
     * @param parent    The parent container of the views.
     * @param child     The child view that will be lifted or restored.
     * @param dependency The view defining the new translation.
     */
    private void updateTranslation(CoordinatorLayout parent, View child, View dependency) {
        final float newTranslation = calculateTranslation(parent, child);
        // currentTranslation holds the last value applied, so unchanged offsets do nothing.
        if (newTranslation != currentTranslation) {
            // First we'll cancel any current anims
            ViewCompat.animate(child).cancel();

            // Animate only when the change equals the dependency's height, otherwise jump
            if (Math.abs(newTranslation - currentTranslation) == dependency.getHeight()) {
                    ViewCompat.animate(child)
                            .translationY(newTranslation)
                            .setListener(null);
            } else {
                child.setTranslationY(newTranslation);
            }
            currentTranslation = newTranslation;
        }
    }
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only snackbars trigger onDependentViewChanged.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(child == null) return false;
        if(dependency instanceof Snackbar.SnackbarLayout) {
            updateTranslation(parent, child, dependency);
        }
        return false;
    }
}
