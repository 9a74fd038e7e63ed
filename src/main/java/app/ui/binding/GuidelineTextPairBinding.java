/*
 * Binds a ConstraintLayout-rooted layout that holds a guideline and two texts. inflate creates the
 * tree detached, adds it to the parent only when attachToParent is true, and passes the new root
 * to bind. bind resolves the three children by ID and throws on the first one missing. It then
 * casts the root and builds the binding.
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
 * Binding for a guideline and two texts.
 */
public final class GuidelineTextPairBinding implements ViewBinding {
  /**
   * The layout's own root view, which must be a ConstraintLayout for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView topText;

  @NonNull
  public final AppCompatTextView bottomText;

  private GuidelineTextPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView topText,
      @NonNull AppCompatTextView bottomText) {
    this.root = rootView;
    this.guideline = guideline;
    this.topText = topText;
    this.bottomText = bottomText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuidelineTextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is this layout's root and not the parent.
    View root = inflater.inflate(Layout.guidelineTextPair, parent, false);
    // A true flag attaches the new root to parent, which then must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineTextPairBinding bind(@NonNull View rootView) {
    // Finds views only below rootView. The first ID that finds nothing ends binding with its
    // resource name in the message.
    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, Id.guideline);
    if (guideline == null) {
      String missingId = rootView.getResources().getResourceName(Id.guideline);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // topText and bottomText are read from Id.primaryText and Id.secondaryText.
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

    // The root cast comes after the child lookups, so a wrong root type fails here.
    return new GuidelineTextPairBinding((ConstraintLayout) rootView, guideline, topText, bottomText);
  }
}
