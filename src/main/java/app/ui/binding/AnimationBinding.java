/*
 * Holds typed references to the views of the Layout2.animation layout: a FrameLayout root, a
 * LottieAnimationView and a text view. inflate builds the layout detached, adds it to parent only
 * when asked, then hands the root to bind. bind looks up each child by id and either returns a
 * fully filled binding or throws. Callers use the public fields directly, and getRoot gives the
 * view to place on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AnimationBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final AppCompatTextView text;

    private AnimationBinding(@NonNull FrameLayout rootView,
                             @NonNull FrameLayout frame,
                             @NonNull LottieAnimationView animation,
                             @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.frame = frame;
        this.animation = animation;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimationBinding inflate(@NonNull LayoutInflater inflater,
                                           ViewGroup parent,
                                           boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params from
        // parent while the caller decides on attachment. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(Layout2.animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimationBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so a break out of this block leaves
        // the missing view's id for the message below. For example, if the animation is found but
        // Id.subtitleText is not, the message names Id.subtitleText.
        missingId: {
            // The root view doubles as the frame.
            FrameLayout frame = (FrameLayout) rootView;

            // The FrameLayout cast just above runs before any lookup, so a root that is not a
            // FrameLayout fails with ClassCastException rather than with the missing-view message.
            id = Id.animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = Id.subtitleText;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new AnimationBinding((FrameLayout) rootView, frame, animation, text);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
