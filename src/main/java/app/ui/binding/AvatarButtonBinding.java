/*
 * Binds the four views of the Layout2.avatarButton layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate attaches the layout's views
 * to parent and then binds against parent itself. As a result, getRoot returns that parent and the
 * lookups search its children. bind fills the avatar icon, button and two text views in a fixed
 * order and throws on the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.SmallButton;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AvatarButtonBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final AvatarIcon icon;

    @NonNull
    public final SmallButton button;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private AvatarButtonBinding(@NonNull View rootView, @NonNull AvatarIcon icon,
                                @NonNull SmallButton button, @NonNull AppCompatTextView titleText,
                                @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarButtonBinding inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        // The explicit check gives a NullPointerException with the message "parent" before
        // inflation. The two-argument inflate below always attaches to parent, so this class has
        // no detached mode.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // LayoutInflater.inflate(int, ViewGroup) with a non-null root adds the inflated views to
        // parent. Its return value is ignored because bind works from parent.
        inflater.inflate(Layout2.avatarButton, parent);
        return bind(parent);
    }

    @NonNull
    public static AvatarButtonBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves the failing id for the exception
        // message after this block.
        missingId: {
            id = Id.avatar;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.button;
            SmallButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // titleText is the view with Id.labelText, and subtitleText (below) is the one with
            // Id.titleText. Changing either id in the layout changes which field receives which
            // view.
            id = Id.labelText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new AvatarButtonBinding(rootView, icon, button, titleText, subtitleText);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
