/*
 * Binds the guideline-overlay layout, rooted in a ConstraintLayout, to four typed child fields.
 * inflate creates the tree, attaches it only if asked, and delegates to bind. bind looks up the
 * guideline, the overlay and two texts in that order and throws on the first missing ID. It reads
 * the same four IDs as GuidelineTextBinding, so either class can bind a tree that carries them, as
 * long as the view types match.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for a guideline, an overlay view and two texts.
 */
public final class GuidelineOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A Guideline draws nothing; it only serves as an anchor for the views constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatTextView topText;

  @NonNull
  public final AppCompatTextView bottomText;

  private GuidelineOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull View overlay, @NonNull AppCompatTextView topText,
      @NonNull AppCompatTextView bottomText) {
    this.root = rootView;
    this.guideline = guideline;
    this.overlay = overlay;
    this.topText = topText;
    this.bottomText = bottomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuidelineOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back. The parent, when given,
    // still resolves the root's layout parameters.
    View root = inflater.inflate(Layout.guidelineOverlay, parent, false);
    // Attaching is done here when requested. Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineOverlayBinding bind(@NonNull View rootView) {
    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, Id.guideline);
    if (guideline == null) {
      String missingId = rootView.getResources().getResourceName(Id.guideline);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The overlay field is read from Id.divider and accepted as any View.
    View overlay = ViewBindings.findChildViewById(rootView, Id.divider);
    if (overlay == null) {
      String missingId = rootView.getResources().getResourceName(Id.divider);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // topText and bottomText come from Id.primaryText and Id.secondaryText respectively.
    AppCompatTextView topText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.primaryText);
    if (topText == null) {
      String missingId = rootView.getResources().getResourceName(Id.primaryText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView bottomText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.secondaryText);
    if (bottomText == null) {
      String missingId = rootView.getResources().getResourceName(Id.secondaryText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast last, so a root that is not a ConstraintLayout fails only after all four
    // children were found.
    return new GuidelineOverlayBinding((ConstraintLayout) rootView, guideline, overlay, topText, bottomText);
  }
}
