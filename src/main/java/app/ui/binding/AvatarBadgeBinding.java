/*
 * Holds typed references to the views of the layout Layout2.avatarBadge so callers reach them
 * without repeated lookups. inflate builds the layout and passes its root to bind. bind finds each
 * required child by id and either builds the holder or throws a NullPointerException naming the
 * first id it could not find. The root must be a ConstraintLayout, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

import com.melletix.bluerocket.view.avatars.AvatarIcon;

public final class AvatarBadgeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView badge;

    public final ConstraintLayout content;

    public final AvatarIcon icon;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView title;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private AvatarBadgeBinding(ConstraintLayout rootView, AppCompatImageView badge,
            ConstraintLayout content, AvatarIcon icon, AppCompatTextView subtitle,
            AppCompatTextView title) {
        this.rootView = rootView;
        this.badge = badge;
        this.content = content;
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
    public static AvatarBadgeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. The next line adds it only when the caller asks.
        View root = inflater.inflate(Layout2.avatarBadge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarBadgeBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it holds the id that failed. For example,
        // if the badge image is found but Id.avatar is not, the loop breaks with id equal to
        // Id.avatar, and the message below names that resource.
        int id;
        missingId: {
            id = Id.badgeImage;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = Id.avatar;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.contentView;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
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

            // Reached only when all five lookups returned a view. The arguments are positional, so
            // they follow the constructor's order, not the lookup order.
            return new AvatarBadgeBinding((ConstraintLayout) rootView, badge, content, icon, subtitle, title);
        }
        // getResourceName turns the failing numeric id into its resource name, so the exception
        // says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
