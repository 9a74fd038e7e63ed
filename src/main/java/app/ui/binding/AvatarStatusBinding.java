/*
 * Gives typed access to the views of the avatar-status layout after that layout's children have
 * been placed directly inside a caller's parent. inflate adds the layout to the parent and hands
 * the same parent to bind. bind finds each required child by ID, casts it and throws on the first
 * one it cannot find. The private constructor then stores the parent as root along with the six
 * child views. Callers read the public final fields after either call, and no state is shared
 * between instances.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.avatars.Avatar;
import com.melletix.bluerocket.view.status.StatusLabel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for an avatar with a status label, an icon and two texts, merged into its parent.
 */
public final class AvatarStatusBinding implements ViewBinding {
  /**
   * The parent the layout was merged into, not a view created by the layout, so getRoot returns a
   * view that may also hold other children of that parent.
   */
  @NonNull
  private final View root;

  @NonNull
  public final Avatar avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final StatusLabel status;

  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final AppCompatTextView subtitleText;

  private AvatarStatusBinding(@NonNull View rootView, @NonNull Avatar avatar,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView icon,
      @NonNull StatusLabel status, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.root = rootView;
    this.avatar = avatar;
    this.container = container;
    this.icon = icon;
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
  public static AvatarStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merged layout has no root of its own and cannot be inflated without a parent, so this
    // check fails with a short message before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches to it and adds the layout's
    // children straight into it. The returned view is the parent itself, so it is not kept.
    inflater.inflate(Layout.avatarStatus, parent);
    // Binding against parent works because the children now live there. Calling inflate twice on
    // one parent adds a second set of children carrying the same IDs.
    return bind(parent);
  }

  @NonNull
  public static AvatarStatusBinding bind(@NonNull View rootView) {
    // Each lookup searches the descendants of rootView for the ID and casts what it finds. A view
    // of another type under that ID throws ClassCastException before the null check is reached.
    Avatar avatar = (Avatar) ViewBindings.findChildViewById(rootView, Id.avatar);
    if (avatar == null) {
      // getResourceName turns the numeric ID into its full package:type/name form for the message.
      // The checks run in field order, so only the first missing view is reported.
      String missingId = rootView.getResources().getResourceName(Id.avatar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, Id.container);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(Id.container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, Id.icon);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(Id.icon);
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

    // Reached only when all six lookups succeeded, so every @NonNull field holds a real view.
    return new AvatarStatusBinding(rootView, avatar, container, icon, status, titleText, subtitleText);
  }
}
