/*
 * Binds an empty-state row made of a guideline and three image views under a FrameLayout. inflate
 * creates that row from its layout resource, optionally adds it to a parent, and then calls bind.
 * bind finds the four children by id and throws a NullPointerException naming the first one that
 * is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class EmptyInvitesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up and held like any other child, so the layout must still contain this guideline or
   * bind fails on it first.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView labelInner;

  @NonNull
  public final AppCompatImageView labelOuter;

  private EmptyInvitesBinding(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
      @NonNull AppCompatImageView image, @NonNull AppCompatImageView labelInner,
      @NonNull AppCompatImageView labelOuter) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.image = image;
    this.labelInner = labelInner;
    this.labelOuter = labelOuter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the new row itself, which bind needs
   * as its root. Passing parent still lets the inflater build layout params for it. The row is
   * then added to the parent by hand if asked.
   */
  @NonNull
  public static EmptyInvitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_empty_pending_invites, parent, false);
    if (attachToParent) {
      // This call uses parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyInvitesBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the missing view in the error
    // message.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_inner;
      AppCompatImageView labelInner = ViewBindings.findChildViewById(rootView, id);
      if (labelInner == null) {
        break missingId;
      }

      id = R.id.label_outer;
      AppCompatImageView labelOuter = ViewBindings.findChildViewById(rootView, id);
      if (labelOuter == null) {
        break missingId;
      }

      // Casting to FrameLayout happens only after all four images and the guideline are found.
      return new EmptyInvitesBinding((FrameLayout) rootView, guideline, image, labelInner,
          labelOuter);
    }
    // For example, a row lacking label_outer gets past three lookups and then reports a name
    // ending in id/label_outer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
