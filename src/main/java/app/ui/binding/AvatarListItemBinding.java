/*
 * Binds the views of the avatar list row layout to typed final fields. bind searches the root's
 * descendants for twelve required ids in a fixed order, casts each result to its expected type and
 * throws a NullPointerException naming the first id it cannot find. inflate inflates the layout
 * detached from the parent, optionally adds it, and then delegates to bind. The constructor only
 * stores what bind resolved, and getRoot returns the row's ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.bluerocket.view.status.StatusLabel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from an id in another R class; bind requires it, so it is set in every constructed
   * instance even without a non-null annotation.
   */
  public final android.widget.ImageView moreIcon;

  /**
   * Like moreIcon, this field comes from the other R class and is required by bind.
   */
  public final android.widget.TextView actionText;

  @NonNull
  public final AppCompatCheckBox checkBox;

  /**
   * A plain RadioButton cast, so any RadioButton subclass in the layout satisfies it.
   */
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final AvatarText avatarText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final StatusLabel statusLabel;

  /**
   * Stores the references as given; the trailing actionText and moreIcon parameters must stay in
   * the same order as in the call from bind.
   */
  private AvatarListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull RadioButton radioButton,
      @NonNull AppCompatTextView titleText, @NonNull Avatar avatar, @NonNull AvatarText avatarText,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatImageView iconImage,
      @NonNull StatusLabel statusLabel, android.widget.TextView actionText, android.widget.ImageView moreIcon) {
    this.moreIcon = moreIcon;
    this.actionText = actionText;
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.radioButton = radioButton;
    this.titleText = titleText;
    this.avatar = avatar;
    this.avatarText = avatarText;
    this.nameText = nameText;
    this.detailText = detailText;
    this.timeText = timeText;
    this.iconImage = iconImage;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarListItemBinding bind(@NonNull View rootView) {
    // Set to the missing id just before the throw, so the message can print that id's resource
    // name.
    int i;
    // The checkbox and the radio button are both required, so a layout must contain both for
    // binding to succeed. If the layout lacks both, the checkbox check fails first.
    AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, Id.checkBox);
    if (checkBox == null) {
      i = Id.checkBox;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, Id.radioButton);
    if (radioButton == null) {
      i = Id.radioButton;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.titleText);
    if (titleText == null) {
      i = Id.titleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // Cast to the project's Avatar type; a view with this id of another type raises
    // ClassCastException rather than the missing-view error.
    Avatar avatar = (Avatar) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (avatar == null) {
      i = Id.avatar;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AvatarText avatarText = (AvatarText) ViewBindings.findChildViewById(rootView, Id.avatarText);
    if (avatarText == null) {
      i = Id.avatarText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.nameText);
    if (nameText == null) {
      i = Id.nameText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.detailText);
    if (detailText == null) {
      i = Id.detailText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatTextView timeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.timeText);
    if (timeText == null) {
      i = Id.timeText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, Id.iconImage);
    if (iconImage == null) {
      i = Id.iconImage;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // This is the last lookup against the Id class; the two lookups after it use ids from a
    // different R class.
    StatusLabel statusLabel = (StatusLabel) ViewBindings.findChildViewById(rootView, Id.statusLabel);
    if (statusLabel == null) {
      i = Id.statusLabel;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // These two lookups put the raw id straight into the message instead of going through i, but
    // they fail in the same way.
    android.widget.TextView actionText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.action_text);
    if (actionText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.action_text)));
    }
    android.widget.ImageView moreIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.more_icon);
    if (moreIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.more_icon)));
    }
    // The root is cast to ConstraintLayout here, so binding a root of another type fails even
    // after every child lookup has succeeded.
    return new AvatarListItemBinding((ConstraintLayout) rootView, checkBox, radioButton, titleText,
        avatar, avatarText, nameText, detailText, timeText, iconImage, statusLabel, actionText, moreIcon);
  }

  @NonNull
  public static AvatarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false so that parent only supplies layout params. It
    // is added to parent only when attachToParent is true, which keeps v, not parent, as the bound
    // root.
    final View v = inflater.inflate(Layout.avatarListItem, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
