/*
 * Binds the button-progress layout, which has its own ConstraintLayout root, to typed fields.
 * inflate builds the view tree with the parent only supplying layout parameters, optionally adds
 * the tree to the parent, and then calls bind on the new root. bind can also be called directly on
 * a tree inflated elsewhere. It finds four children by ID, fails on the first absent one, and
 * casts the root last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.bluerocket.view.buttons.SmallButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for an image, a small button, a progress bar and an overlay view.
 */
public final class ButtonProgressBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind requires the layout's top view to be one.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SmallButton actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View overlay;

  private ButtonProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull SmallButton actionButton,
      @NonNull ProgressBar progressBar, @NonNull View overlay) {
    this.root = rootView;
    this.iconImage = iconImage;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the new root is returned instead of the
    // parent. A non-null parent still lets the root's layout attributes resolve against it, while
    // a null parent leaves them unresolved.
    View root = inflater.inflate(Layout.buttonProgress, parent, false);
    // Attaching happens here rather than in the inflater. attachToParent set to true needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonProgressBinding bind(@NonNull View rootView) {
    // Field names differ from their IDs: iconImage comes from Id.actionIcon, progressBar from
    // Id.actionProgress, and overlay from Id.actionOverlay.
    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, Id.actionIcon);
    if (iconImage == null) {
      String missingId = rootView.getResources().getResourceName(Id.actionIcon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    SmallButton actionButton = (SmallButton) ViewBindings.findChildViewById(rootView, Id.actionButton);
    if (actionButton == null) {
      String missingId = rootView.getResources().getResourceName(Id.actionButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, Id.actionProgress);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(Id.actionProgress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Kept as a plain View, so any view type is accepted under this ID.
    View overlay = ViewBindings.findChildViewById(rootView, Id.actionOverlay);
    if (overlay == null) {
      String missingId = rootView.getResources().getResourceName(Id.actionOverlay);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after every child was found, so a root of another type shows up here
    // as ClassCastException.
    return new ButtonProgressBinding((ConstraintLayout) rootView, iconImage, actionButton,
        progressBar, overlay);
  }
}
