/*
 * Binds the image-card layout, rooted in a ConstraintLayout, to fields for two images, a title and
 * a badge. inflate creates the tree detached, optionally attaches it, and calls bind on the root.
 * bind takes the root itself as the container. It then looks up the three views through the Id
 * constants and the badge through an R.id constant, throwing on the first one that is absent.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for a layout with two images and a title.
 */
public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Unmarked, but bind throws when the badge is missing, so a binding from bind always has one.
   */
  public final android.widget.ImageView badge;

  /**
   * The same object as root, since bind sets both from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatTextView title;

  /**
   * badge is the last parameter, after title, unlike its place among the fields.
   */
  private ImageCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatTextView title, android.widget.ImageView badge) {
    this.badge = badge;
    this.root = rootView;
    this.container = container;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.imageCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // The root is cast first here, so a root of another type fails before any child lookup.
    ConstraintLayout root = (ConstraintLayout) rootView;
    // No lookup backs container. It is the root under a second name and so can never be missing.
    ConstraintLayout container = root;

    AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, Id.firstImage);
    if (firstImage == null) {
      String missingId = rootView.getResources().getResourceName(Id.firstImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, Id.secondImage);
    if (secondImage == null) {
      String missingId = rootView.getResources().getResourceName(Id.secondImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The title field is filled from Id.text.
    AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.text);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(Id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The generic finder infers ImageView from the declared type. A different view type fails with
    // ClassCastException at this assignment.
    android.widget.ImageView badge = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.badge);
    if (badge == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.badge)));
    }
    // Every lookup succeeded, so all fields, including badge, are non-null.
    return new ImageCardBinding((ConstraintLayout) rootView, container, firstImage, secondImage, title, badge);
  }
}
