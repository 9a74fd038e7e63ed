/*
 * Binds the views of the layout Layout2.avatarDetail into one holder whose fields are fixed at
 * construction. inflate builds the layout and hands its root to bind, which looks up every
 * required child. The first four lookups share a labeled block and report a miss through the id
 * variable. The last two use other resource ids and throw at the point of failure with their own
 * message. The root must be a ConstraintLayout, since bind casts it.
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

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.avatars.AvatarIcon;

public final class AvatarDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;

  public final android.widget.TextView description;

  public final com.melletix.bluerocket.view.avatars.AvatarIcon avatarIcon;

    public final Avatar avatar;

    public final AvatarIcon icon;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;

    /**
     * Private; bind is the only caller. Its arguments follow this parameter order, which differs
     * from the order of the lookups.
     */
    private AvatarDetailBinding(ConstraintLayout rootView, Avatar avatar, AvatarIcon icon,
            AppCompatTextView subtitle, AppCompatTextView title, com.melletix.bluerocket.view.avatars.AvatarIcon avatarIcon, android.widget.TextView description) {
    this.description = description;
    this.avatarIcon = avatarIcon;
        this.rootView = rootView;
        this.avatar = avatar;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without being attached, so the parent only supplies layout params.
        // Attaching happens on the next line when attachToParent is true.
        View root = inflater.inflate(Layout2.avatarDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarDetailBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress. If avatar and icon are found but Id.title is
        // not, the break leaves id equal to Id.title, and the message below names that resource.
        int id;
        missingId: {
            id = Id.avatar;
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = Id.icon;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = Id.caption;
            AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // A miss here throws directly instead of breaking, so id is not updated and the shared
            // message after the block is not used.
            com.melletix.bluerocket.view.avatars.AvatarIcon avatarIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.avatar_icon);
            if (avatarIcon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.avatar_icon)));
            }
            android.widget.TextView description = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.description);
            if (description == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.description)));
            }
            // Reached only when all six children were found, so no field of the new holder is
            // null.
            return new AvatarDetailBinding((ConstraintLayout) rootView, avatar, icon, subtitle, title, avatarIcon, description);
        }
        // Runs only after a break. It converts the last id tried into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
