/*
 * Holds typed references to the child views of the avatar layout. bind looks each view up by ID in
 * a fixed order and throws NullPointerException naming the first ID it cannot find, so every field
 * of a returned binding is set. inflate adds the layout to a required parent and binds that
 * parent, which becomes the root. Fields are assigned once, in the private constructor, and only
 * bind calls it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.bluerocket.view.buttons.SmallButton;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

  /**
   * Looked up under R.id.second_action. bind throws if that view is absent, so the field is set in
   * any returned binding even though it carries no annotation.
   */
  public final com.melletix.bluerocket.view.buttons.SmallButton secondAction;

  public final com.melletix.bluerocket.view.buttons.SmallButton firstAction;

    @NonNull
    public final SmallButton actionButton;

    @NonNull
    public final AvatarIcon avatarIcon;

    @NonNull
    public final AvatarText avatarText;

    @NonNull
    public final SmallButton secondaryButton;

    @NonNull
    public final Barrier startBarrier;

    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field order, and several parameters share a type (two Barriers,
     * two TextViews, four SmallButtons). A swapped argument in bind's call still compiles and
     * binds the wrong view.
     */
    private AvatarBinding(
            @NonNull View rootView,
            @NonNull AvatarIcon avatarIcon,
            @NonNull AvatarText avatarText,
            @NonNull Barrier startBarrier,
            @NonNull TextView titleText,
            @NonNull SmallButton actionButton,
            @NonNull Barrier endBarrier,
            @NonNull SmallButton secondaryButton,
            @NonNull TextView detailText, com.melletix.bluerocket.view.buttons.SmallButton firstAction, com.melletix.bluerocket.view.buttons.SmallButton secondAction) {
    this.secondAction = secondAction;
    this.firstAction = firstAction;
        this.rootView = rootView;
        this.avatarIcon = avatarIcon;
        this.avatarText = avatarText;
        this.startBarrier = startBarrier;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.endBarrier = endBarrier;
        this.secondaryButton = secondaryButton;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block. id is assigned before each lookup, so a break leaves the ID that failed
        // in id for the message after the block. The block ends only by return or by break.
        missingId:
        {
            id = Id.avatar;
            // findChildViewById is generic, so a view of another class under this ID fails with
            // ClassCastException at this assignment, not with the missing-view message.
            AvatarIcon avatarIcon = ViewBindings.findChildViewById(rootView, id);
            if (avatarIcon == null) {
                break missingId;
            }

            id = Id.avatarText;
            AvatarText avatarText = ViewBindings.findChildViewById(rootView, id);
            if (avatarText == null) {
                break missingId;
            }

            id = Id.startBarrier;
            Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
            if (startBarrier == null) {
                break missingId;
            }

            id = Id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.actionButton;
            SmallButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = Id.endBarrier;
            Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
            if (endBarrier == null) {
                break missingId;
            }

            id = Id.secondaryButton;
            SmallButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = Id.detail;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // These two lookups run only after every Id.* lookup has succeeded. Each throws
            // directly with its own resource name instead of breaking to the shared message, but
            // the message text has the same format.
            com.melletix.bluerocket.view.buttons.SmallButton firstAction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.first_action);
            if (firstAction == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.first_action)));
            }
            com.melletix.bluerocket.view.buttons.SmallButton secondAction = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.second_action);
            if (secondAction == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.second_action)));
            }
            return new AvatarBinding(rootView, avatarIcon, avatarText, startBarrier,
                    titleText, actionButton, endBarrier, secondaryButton, detailText, firstAction, secondAction);
        }
        // Reached only through a break. getResourceName returns the package:type/entry form. For
        // example, if Id.avatarText is missing, the message ends with that ID's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the layout's views to parent
        // and returns parent. bind therefore searches parent, and getRoot returns it.
        inflater.inflate(Layout.avatar, parent);
        return bind(parent);
    }
}
