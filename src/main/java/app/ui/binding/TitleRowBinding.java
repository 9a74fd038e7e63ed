/*
 * Holds typed references to the title row's icon, heading, subheading, detail and action views,
 * under a ConstraintLayout root. bind finds four views under Id.* IDs and two under R.id IDs, and
 * throws NullPointerException for the first one missing. inflate creates the row detached, adds it
 * to parent only on request, and binds the row itself.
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

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

  /**
   * Found under R.id.action_text. bind requires both this view and actionIcon, so both are set in
   * any returned binding.
   */
  public final androidx.appcompat.widget.AppCompatTextView actionText;

  public final android.widget.ImageView actionIcon;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Four AppCompatTextView parameters share the constructor with an AppCompatImageView and an
     * ImageView. The call in bind must match this order exactly, since a swap between same-typed
     * arguments compiles.
     */
    private TitleRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView captionText, android.widget.ImageView actionIcon, androidx.appcompat.widget.AppCompatTextView actionText) {
    this.actionText = actionText;
    this.actionIcon = actionIcon;
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleRowBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each Id.* lookup, so a break carries the failing ID to the message
        // after the block.
        missingId:
        {
            id = Id.icon;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Id.heading fills titleText, Id.subheading fills subtitleText and Id.detail fills
            // captionText.
            id = Id.heading;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.subheading;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = Id.detail;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // Checked only once all four Id.* views are found. It throws with its own resource
            // name rather than breaking out.
            android.widget.ImageView actionIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_icon);
            if (actionIcon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_icon)));
            }
            androidx.appcompat.widget.AppCompatTextView actionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_text);
            if (actionText == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_text)));
            }
            // The ConstraintLayout cast happens here, after all lookups. A root of another class
            // throws ClassCastException rather than a missing-view error.
            return new TitleRowBinding((ConstraintLayout) rootView, iconImage, titleText,
                    subtitleText, captionText, actionIcon, actionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters, but the row is not attached yet. addView attaches it
        // only when requested, and throws if parent is null.
        View root = inflater.inflate(Layout.titleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
