/*
 * Binds the views of the Layout2.avatarStatus layout after inflating it directly into a required
 * parent. Because the views become children of parent, bind is run on parent and getRoot returns
 * parent. For the same reason, the container field is a separate ConstraintLayout found by
 * Id.container rather than the root. bind resolves the avatar, container, status label and title
 * text in order and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.status.StatusLabel;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class AvatarStatusBinding2 implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final Avatar avatar;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final StatusLabel statusLabel;

    @NonNull
    public final AppCompatTextView titleText;

    private AvatarStatusBinding2(@NonNull View rootView, @NonNull Avatar avatar,
                                 @NonNull ConstraintLayout container, @NonNull StatusLabel statusLabel,
                                 @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.container = container;
        this.statusLabel = statusLabel;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarStatusBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        // Rejects a null parent up front with the message "parent", since both the inflation below
        // and bind depend on it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to the non-null parent. Its return value is unused
        // because the binding wraps parent.
        inflater.inflate(Layout2.avatarStatus, parent);
        return bind(parent);
    }

    @NonNull
    public static AvatarStatusBinding2 bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the throw after this block reports the view that
        // failed. For example, it names Id.statusLabel when the avatar and container exist but the
        // label does not.
        missingId: {
            id = Id.avatar;
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = Id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = Id.statusLabel;
            StatusLabel statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView is stored without a cast, so any View type works as the root here.
            return new AvatarStatusBinding2(rootView, avatar, container, statusLabel, titleText);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
