/*
 * Binds the avatar card layout's views to typed final fields so callers can reach them without
 * repeated lookups. An instance comes from bind, which searches the root's descendants for each
 * required id in turn, or from inflate, which inflates the layout and then calls bind. If any id
 * is absent, bind throws a NullPointerException naming the first one it misses. The private
 * constructor just stores the resolved references. The root ConstraintLayout is returned by
 * getRoot and is also exposed as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.avatars.AvatarText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up from an id in a different R class than the other fields, but bind still requires it,
   * so it is non-null in any constructed instance.
   */
  public final android.widget.TextView title;

  @NonNull
  public final AvatarIcon icon;

  @NonNull
  public final AvatarText text;

  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView badgeText;

  /**
   * Receives views that bind has already checked and performs no lookups of its own, so the
   * argument order must match the call at the end of bind.
   */
  private AvatarCardBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarIcon icon,
      @NonNull AvatarText text, @NonNull Barrier startBarrier, @NonNull Barrier endBarrier,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView titleText,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull AppCompatTextView badgeText, android.widget.TextView title) {
    this.title = title;
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
    this.startBarrier = startBarrier;
    this.endBarrier = endBarrier;
    this.container = container;
    this.titleText = titleText;
    this.divider = divider;
    this.guideline = guideline;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarCardBinding bind(@NonNull View rootView) {
    // Holds the id whose lookup failed so the exception message can report its resource name.
    int i;
    // Lookups run in declaration order and stop at the first missing id. For example, a layout
    // lacking both divider and guideline fails at divider. Each cast throws ClassCastException if
    // the id belongs to a view of another type.
    AvatarIcon icon = (AvatarIcon) ViewBindings.findChildViewById(rootView, Id.avatarIcon);
    if (icon == null) {
      i = Id.avatarIcon;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    AvatarText text = (AvatarText) ViewBindings.findChildViewById(rootView, Id.avatarText);
    if (text == null) {
      i = Id.avatarText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    Barrier startBarrier = (Barrier) ViewBindings.findChildViewById(rootView, Id.startBarrier);
    if (startBarrier == null) {
      i = Id.startBarrier;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    Barrier endBarrier = (Barrier) ViewBindings.findChildViewById(rootView, Id.endBarrier);
    if (endBarrier == null) {
      i = Id.endBarrier;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The root layout doubles as the container
    ConstraintLayout container = (ConstraintLayout) rootView;
    // The titleText field is filled from the view with id Id.nameText.
    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.nameText);
    if (titleText == null) {
      i = Id.nameText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    View divider = ViewBindings.findChildViewById(rootView, Id.divider);
    if (divider == null) {
      i = Id.divider;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, Id.guideline);
    if (guideline == null) {
      i = Id.guideline;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // The badgeText field is filled from the view with id Id.subtitleText.
    AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.subtitleText);
    if (badgeText == null) {
      i = Id.subtitleText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
    // This id comes from another R class and is passed directly into the message rather than
    // through i.
    android.widget.TextView title = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.title)));
    }
    // The root must be a ConstraintLayout, because it is cast to one here and the same object is
    // also stored as container.
    return new AvatarCardBinding((ConstraintLayout) rootView, icon, text, startBarrier, endBarrier,
        container, titleText, divider, guideline, badgeText, title);
  }

  @NonNull
  public static AvatarCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false builds layout params from parent but leaves the view
    // detached, so v is the card root rather than the parent. The view is added by hand only when
    // attachToParent is true, and then bound.
    final View v = inflater.inflate(Layout.avatarCard, parent, false);
    if (attachToParent) {
        parent.addView(v);
    }
    return bind(v);
  }
}
