/*
 * Wraps the avatar-status-text layout, whose children are merged into a caller's parent, behind
 * typed public fields. inflate attaches the layout to that parent and then calls bind on the same
 * parent. bind looks up six children by ID in a fixed order, throws NullPointerException naming
 * the first one that is absent, and passes the views with the parent to the private constructor. A
 * binding can therefore exist only when all six views were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.status.StatusLabel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for an avatar with a status label and three texts, merged into its parent.
 */
public final class AvatarStatusTextBinding implements ViewBinding {
  /**
   * Holds the caller's parent, not a view created from the layout, because the layout's children
   * are added straight into that parent.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Bound from Id.label and typed as AppCompatTextView, so the layout must place that type or a
   * subclass under this ID.
   */
  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final StatusLabel status;

  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatTextView subtitleText;

  private AvatarStatusTextBinding(@NonNull View rootView, @NonNull Avatar avatar,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView label,
      @NonNull StatusLabel status, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.root = rootView;
    this.avatar = avatar;
    this.container = container;
    this.label = label;
    this.status = status;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static AvatarStatusTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The merged layout needs a real parent to attach to, so a null parent is rejected here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate overload attaches the children to it. The view it
    // returns is the parent, so the result is ignored.
    inflater.inflate(Layout.avatarStatusText, parent);
    return bind(parent);
  }

  @NonNull
  public static AvatarStatusTextBinding bind(@NonNull View rootView) {
    // Lookups search only below rootView and cast the result. The wrong view type under an ID
    // raises ClassCastException, not the NullPointerException below.
    Avatar avatar = (Avatar) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (avatar == null) {
      String missingId = rootView.getResources().getResourceName(Id.avatar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, Id.container);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(Id.container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unlike the other text fields, this one comes from Id.label.
    AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.label);
    if (label == null) {
      String missingId = rootView.getResources().getResourceName(Id.label);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    StatusLabel status = (StatusLabel) ViewBindings.findChildViewById(rootView, Id.status);
    if (status == null) {
      String missingId = rootView.getResources().getResourceName(Id.status);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.title);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.subtitle);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.subtitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Only reached after every check passed, so no field of the new binding is null.
    return new AvatarStatusTextBinding(rootView, avatar, container, label, status, titleText,
        subtitleText);
  }
}
