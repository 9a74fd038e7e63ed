/*
 * Exposes the views of the layout Layout2.imageOverlay through final fields. inflate creates the
 * layout and calls bind. bind looks up the children in order, takes the root itself as container,
 * and stops at the first absent view with a NullPointerException naming its resource. Two lookups
 * report through the shared id variable. Three more use separate resource ids and throw at the
 * point of failure.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class ImageOverlayBinding implements ViewBinding {
    private final ConstraintLayout rootView;

  public final android.widget.ImageView badge;

  public final android.view.View avatarLayout;

  public final android.widget.ImageView avatar;

    public final ConstraintLayout container;

    public final AppCompatImageView image;

    public final AppCompatImageView overlay;

    /**
     * Private; every argument comes from bind, container being the root cast to ConstraintLayout.
     */
    private ImageOverlayBinding(ConstraintLayout rootView, ConstraintLayout container,
            AppCompatImageView image, AppCompatImageView overlay, android.widget.ImageView avatar, android.view.View avatarLayout, android.widget.ImageView badge) {
    this.badge = badge;
    this.avatarLayout = avatarLayout;
    this.avatar = avatar;
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is created detached and added to parent only when attachToParent is set.
        View root = inflater.inflate(Layout2.imageOverlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageOverlayBinding bind(@NonNull View rootView) {
        // Records the id being tried. If the first child is found but Id.overlayImage is not, id
        // holds Id.overlayImage after the block.
        int id;
        missingId: {
            id = Id.avatar;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The cast runs only after the first lookup succeeded. A missing first child is
            // therefore reported as a missing view rather than as a ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = Id.overlayImage;
            AppCompatImageView overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            // These three lookups do not touch id. Each throws with the resource name of its own
            // id.
            android.widget.ImageView avatar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.avatar);
            if (avatar == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.avatar)));
            }
            // Declared as a plain View, so any view type under that id is accepted.
            android.view.View avatarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.avatar_layout);
            if (avatarLayout == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.avatar_layout)));
            }
            android.widget.ImageView badge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.badge);
            if (badge == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.badge)));
            }
            // Reached only when all five lookups returned views.
            return new ImageOverlayBinding((ConstraintLayout) rootView, container, image, overlay, avatar, avatarLayout, badge);
        }
        // id still holds the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
