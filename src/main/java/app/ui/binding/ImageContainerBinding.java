/*
 * Wraps the layout Layout2.imageContainer in a holder of typed view references. inflate creates
 * the layout and passes its root to bind. bind uses the root itself as container and looks up four
 * children below it. A missing child under Id.contentView or Id.image is reported through the
 * shared id variable. Missing background and icon views throw at once with their own messages.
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

public final class ImageContainerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

  public final android.widget.ImageView icon;

  public final android.widget.ImageView background;

    public final AppCompatImageView badge;

    public final ConstraintLayout container;

    public final AppCompatImageView image;

    /**
     * Private; bind passes container as the same object as rootView.
     */
    private ImageContainerBinding(ConstraintLayout rootView, AppCompatImageView badge,
            ConstraintLayout container, AppCompatImageView image, android.widget.ImageView background, android.widget.ImageView icon) {
    this.icon = icon;
    this.background = background;
        this.rootView = rootView;
        this.badge = badge;
        this.container = container;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation but is only given the view when
        // attachToParent is true.
        View root = inflater.inflate(Layout2.imageContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageContainerBinding bind(@NonNull View rootView) {
        // The root itself is the container and is cast before any lookup. A root that is not a
        // ConstraintLayout therefore fails with ClassCastException before any missing child is
        // reported.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // Set before each of the two shared-path lookups. If Id.contentView is found but Id.image
        // is not, the message names Id.image.
        int id;
        missingId: {
            id = Id.contentView;
            // The child found under Id.contentView is kept in the field image.
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = Id.image;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // Misses from here on throw immediately and leave id unchanged.
            android.widget.ImageView background = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.background);
            if (background == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.background)));
            }
            android.widget.ImageView icon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.icon);
            if (icon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.icon)));
            }
            // The root is cast a second time, giving the same ConstraintLayout that container
            // already holds.
            return new ImageContainerBinding((ConstraintLayout) rootView, badge, container, image, background, icon);
        }
        // Only runs after a break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
