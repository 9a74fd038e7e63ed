/*
 * Binds the Layout2.avatarTextRow layout: a ConstraintLayout root holding a title text, a badge
 * image, an Avatar and an AvatarText. inflate builds the layout detached, attaches it only when
 * asked, and passes the new root to bind. bind looks the four children up by id in order and
 * builds the binding only after all are found. The first missing one ends the lookup with a
 * NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.avatars.AvatarText;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AvatarTextBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final Avatar avatar;

    @NonNull
    public final AvatarText avatarText;

    private AvatarTextBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
                              @NonNull AppCompatImageView icon, @NonNull Avatar avatar,
                              @NonNull AvatarText avatarText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.avatar = avatar;
        this.avatarText = avatarText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates without attaching, so the layout root is returned rather than parent. With
        // attachToParent true, addView needs a non-null parent.
        View root = inflater.inflate(Layout2.avatarTextRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarTextBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the lookup that returned null, and the exception message below
        // resolves that id to a resource name.
        missingId: {
            id = Id.avatarTitle;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The field icon holds the Id.badgeIcon view, and the field avatar holds the
            // Id.avatarView view.
            id = Id.badgeIcon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.avatarView;
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = Id.avatarText;
            AvatarText avatarText = ViewBindings.findChildViewById(rootView, id);
            if (avatarText == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only here. A root of another type therefore passes
            // all four lookups and then fails with ClassCastException.
            return new AvatarTextBinding((ConstraintLayout) rootView, titleText, icon, avatar,
                avatarText);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
