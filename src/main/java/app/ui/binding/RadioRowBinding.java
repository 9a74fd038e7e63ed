/*
 * Holds typed references to the radio row's views under a ConstraintLayout root: an image, a radio
 * button, a switch, an avatar, a barrier, text views and four status labels. bind looks up ten
 * views under Id.* IDs, then two under R.id IDs, and throws NullPointerException for the first one
 * missing. inflate creates the row detached, adds it to parent only when asked, and binds the row
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.status.StatusLabel;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

  /**
   * Found under R.id.status_label_top_side. bind requires this view, so it is non-null in any
   * returned binding even though it lacks the annotation.
   */
  public final com.melletix.bluerocket.view.status.StatusLabel statusLabelTopSide;

  public final com.melletix.bluerocket.view.status.StatusLabel statusLabelRightSide;

    @NonNull
    public final AvatarIcon avatarIcon;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatTextView detailText;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final StatusLabel statusLabel;

    @NonNull
    public final StatusLabel secondaryStatusLabel;

    @NonNull
    public final SwitchCompat switchControl;

    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Three AppCompatTextViews and four StatusLabels share types among these thirteen positional
     * parameters. The call in bind must keep this exact order, because a swap compiles and binds
     * the wrong view.
     */
    private RadioRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull RadioButton radioButton,
            @NonNull SwitchCompat switchControl,
            @NonNull AvatarIcon avatarIcon,
            @NonNull Barrier barrier,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView detailText, @NonNull StatusLabel statusLabel,
            @NonNull StatusLabel secondaryStatusLabel, @NonNull AppCompatTextView footerText, com.melletix.bluerocket.view.status.StatusLabel statusLabelRightSide, com.melletix.bluerocket.view.status.StatusLabel statusLabelTopSide) {
    this.statusLabelTopSide = statusLabelTopSide;
    this.statusLabelRightSide = statusLabelRightSide;
        this.rootView = rootView;
        this.imageView = imageView;
        this.radioButton = radioButton;
        this.switchControl = switchControl;
        this.avatarIcon = avatarIcon;
        this.barrier = barrier;
        this.titleText = titleText;
        this.detailText = detailText;
        this.statusLabel = statusLabel;
        this.secondaryStatusLabel = secondaryStatusLabel;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to ConstraintLayout only when the binding is built, after all twelve
     * lookups succeed. A root of another class then throws ClassCastException.
     */
    @NonNull
    public static RadioRowBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break leaves the failing ID for the message
        // after the block.
        missingId:
        {
            id = Id.icon;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = Id.radio;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = Id.toggle;
            SwitchCompat switchControl = ViewBindings.findChildViewById(rootView, id);
            if (switchControl == null) {
                break missingId;
            }

            id = Id.avatar;
            AvatarIcon avatarIcon = ViewBindings.findChildViewById(rootView, id);
            if (avatarIcon == null) {
                break missingId;
            }

            id = Id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = Id.title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Id.description fills detailText, and Id.detail below fills footerText. The field
            // names do not follow the ID names.
            id = Id.description;
            AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = Id.status;
            StatusLabel statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = Id.secondaryStatus;
            StatusLabel secondaryStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondaryStatusLabel == null) {
                break missingId;
            }

            // Here Id.detail maps to footerText. In the other bindings in this package it feeds
            // detailText or captionText.
            id = Id.detail;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Checked only after the ten Id.* views are found. Each of these checks throws with
            // its own R.id name, in the same message format as the shared path.
            com.melletix.bluerocket.view.status.StatusLabel statusLabelRightSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.status_label_right_side);
            if (statusLabelRightSide == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.status_label_right_side)));
            }
            com.melletix.bluerocket.view.status.StatusLabel statusLabelTopSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.status_label_top_side);
            if (statusLabelTopSide == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.status_label_top_side)));
            }
            return new RadioRowBinding((ConstraintLayout) rootView, imageView, radioButton,
                    switchControl, avatarIcon, barrier, titleText, detailText, statusLabel,
                    secondaryStatusLabel, footerText, statusLabelRightSide, statusLabelTopSide);
        }
        // Reached only through a break. For example, a missing Id.toggle leaves id at Id.toggle,
        // and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RadioRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null when attachToParent is false. In that case there is no parent to
        // supply layout parameters, and no parent to attach to. With attachToParent true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(Layout.radioRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the inflated row, not parent, so getRoot returns the row whether or not it was
        // attached.
        return bind(root);
    }
}
