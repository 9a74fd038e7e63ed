/*
 * Gives typed access to a ConstraintLayout-rooted layout with a guideline, a divider and two
 * texts. Callers either use inflate or call bind on a tree they already have. inflate creates the
 * tree without attaching it, attaches it on request and binds the new root. bind resolves the four
 * children by ID in declaration order, throws NullPointerException naming the first one missing,
 * and casts the root to ConstraintLayout before building the binding.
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
 * Binding for a guideline, a divider view and two texts.
 */
public final class GuidelineTextBinding implements ViewBinding {
  /**
   * The layout's own top view, which bind requires to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guideline;

  /**
   * Stored as a plain View, so the layout may use any view type under Id.divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  private GuidelineTextBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull View divider, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText) {
    this.root = rootView;
    this.guideline = guideline;
    this.divider = divider;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuidelineTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the layout's root is returned and can be bound
    // directly.
    View root = inflater.inflate(Layout.guidelineText, parent, false);
    // The caller decides about attaching. attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineTextBinding bind(@NonNull View rootView) {
    // Each search covers only descendants of rootView. The guideline may sit at any depth below
    // the root, but it cannot be the root itself.
    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, Id.guideline);
    if (guideline == null) {
      String missingId = rootView.getResources().getResourceName(Id.guideline);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    View divider = ViewBindings.findChildViewById(rootView, Id.divider);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(Id.divider);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Each text is cast to AppCompatTextView. A plain TextView under these IDs would throw
    // ClassCastException.
    AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.primaryText);
    if (primaryText == null) {
      String missingId = rootView.getResources().getResourceName(Id.primaryText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.secondaryText);
    if (secondaryText == null) {
      String missingId = rootView.getResources().getResourceName(Id.secondaryText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // All four children were found before this point, so the binding's fields are never null.
    return new GuidelineTextBinding((ConstraintLayout) rootView, guideline, divider, primaryText,
        secondaryText);
  }
}
