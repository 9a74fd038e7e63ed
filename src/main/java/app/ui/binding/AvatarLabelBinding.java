/*
 * Gives typed access to the two required children of the layout Layout2.avatarLabel: an AvatarIcon
 * found under Id.avatar, kept as icon, and a text view found under Id.caption, kept as label.
 * inflate creates the layout and calls bind. bind throws a NullPointerException naming the first
 * id it could not find, and casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

import com.melletix.bluerocket.view.avatars.AvatarIcon;

public final class AvatarLabelBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AvatarIcon icon;

    public final AppCompatTextView label;

    private AvatarLabelBinding(ConstraintLayout rootView, AvatarIcon icon, AppCompatTextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only provides layout params; adding to the parent is
        // done explicitly below.
        View root = inflater.inflate(Layout2.avatarLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarLabelBinding bind(@NonNull View rootView) {
        // Holds whichever id was tried last. If the icon is found but the label is not, it is
        // Id.caption when the block is left.
        int id;
        missingId: {
            id = Id.avatar;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.caption;
            AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException, after both
            // children were found.
            return new AvatarLabelBinding((ConstraintLayout) rootView, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
