/*
 * Binds the Layout2.mediaFrame layout, a ConstraintLayout root holding two image views, two
 * FrameLayouts and a TextView. inflate builds the layout without attaching, adds it to parent when
 * attachToParent is true, and passes the root to bind. bind finds the five children by id in a
 * fixed order and returns a binding only when every one exists. The first missing one produces a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class MediaFrameBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView firstIcon;

    @NonNull
    public final AppCompatImageView secondIcon;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final TextView label;

    @NonNull
    public final FrameLayout secondFrame;

    private MediaFrameBinding(@NonNull ConstraintLayout rootView,
                              @NonNull AppCompatImageView firstIcon,
                              @NonNull AppCompatImageView secondIcon,
                              @NonNull FrameLayout firstFrame,
                              @NonNull TextView label,
                              @NonNull FrameLayout secondFrame) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstFrame = firstFrame;
        this.label = label;
        this.secondFrame = secondFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaFrameBinding inflate(@NonNull LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // The inflater uses parent for layout params only, and attachment is done by addView, so
        // the returned view is the layout root. A non-null parent is required when attachToParent
        // is true.
        View root = inflater.inflate(Layout2.mediaFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaFrameBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so breaking out keeps the failing id. For example, with
        // both icons present but no Id.firstFrame, the message names Id.firstFrame and the later
        // lookups are skipped.
        missingId: {
            id = Id.firstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = Id.secondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = Id.firstFrame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            // If a view exists under an id but has a different type, the assignment fails with
            // ClassCastException instead of the missing-view message.
            id = Id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = Id.secondFrame;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five lookups succeed.
            return new MediaFrameBinding((ConstraintLayout) rootView, firstIcon, secondIcon, firstFrame,
                label, secondFrame);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
