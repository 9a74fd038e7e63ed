/*
 * Holds typed references to the child views of the avatar row layout. bind finds each view by ID
 * in a fixed order and throws NullPointerException for the first one missing. inflate places the
 * layout into a required parent and binds that parent, which becomes the root. Both inflate
 * overloads give the same result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.status.StatusLabel;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarRowBinding implements ViewBinding {
    @NonNull
    private final View rootView;

  /**
   * Found under R.id.merchant. bind requires this view, so the field is set whenever a binding is
   * returned.
   */
  public final android.widget.TextView merchant;

    @NonNull
    public final Avatar avatar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final StatusLabel statusLabel;

    @NonNull
    public final AppCompatTextView titleText;

    /** The view with Id.primaryText. */
    @NonNull
    public final AppCompatTextView text;

    @NonNull
    public final AvatarIcon icon;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Arguments are matched by position, and four parameters are AppCompatTextView. Reordering
     * bind's call still compiles but binds the wrong views.
     */
    private AvatarRowBinding(
            @NonNull View rootView,
            @NonNull Avatar avatar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull StatusLabel statusLabel,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView detailText, android.widget.TextView merchant,
            @NonNull AppCompatTextView text, @NonNull AvatarIcon icon,
            @NonNull AppCompatTextView subtitleText) {
    this.merchant = merchant;
        this.text = text;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.rootView = rootView;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.statusLabel = statusLabel;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarRowBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so a break carries the failing ID out of the block to
        // the message below.
        missingId:
        {
            id = Id.avatar;
            Avatar avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = Id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = Id.statusLabel;
            StatusLabel statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = Id.rowTitle;
            // Id.rowTitle fills titleText, and Id.primaryText below fills text. A view of a
            // different class under either ID fails with ClassCastException at the assignment.
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.detail;
            AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // Checked between the detail and primaryText lookups. If merchant is missing, it
            // throws with its own name before Id.primaryText, Id.icon and Id.subtitleText are
            // checked. Only the first missing view in this order is ever reported.
            android.widget.TextView merchant = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.merchant);
            if (merchant == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.merchant)));
            }
            id = Id.primaryText;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = Id.icon;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.subtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            return new AvatarRowBinding(rootView, avatar, contentLayout, statusLabel,
                    titleText, detailText, merchant, text, icon, subtitleText);
        }
        // Only a break reaches here. The name comes from the ID last stored in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout under parent and returns parent. bind looks
        // the views up inside parent, and the binding's root is parent.
        inflater.inflate(Layout.avatarRow, parent);
        return bind(parent);
    }

    /**
     * The layout is a merge, so it is always inflated into parent; attachToParent true requires a
     * non-null parent.
     */
    @NonNull
    public static AvatarRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not read, so the result equals the two-argument call. A null parent
        // throws NullPointerException with the message "parent".
        return inflate(inflater, parent);
    }
}
