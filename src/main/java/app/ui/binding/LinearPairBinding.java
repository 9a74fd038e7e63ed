/*
 * Binds the linear-pair layout, rooted in a ConstraintLayout, to two panels, two icon rows, a
 * content container and a count text. inflate builds the tree detached, attaches it only when
 * asked, and hands the root to bind. bind looks up the two panels and the count text through the
 * Id constants and the two icon rows through R.id constants, throwing on the first absent one. The
 * content container is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for two linear layouts and a text.
 */
public final class LinearPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Unmarked, yet bind throws when it is absent, so a binding returned by bind always holds it.
   */
  public final android.widget.LinearLayout iconsRightSide;

  /**
   * Like iconsRightSide, it is never null on a binding returned by bind.
   */
  public final android.widget.LinearLayout iconsLeftSide;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * Not a separate child: bind sets it to the root view, so it is the same object as root.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView countText;

  /**
   * The last two parameters are iconsLeftSide then iconsRightSide, the reverse of their field
   * order, so callers must pass left before right.
   */
  private LinearPairBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull ConstraintLayout contentContainer,
      @NonNull TextView countText, android.widget.LinearLayout iconsLeftSide, android.widget.LinearLayout iconsRightSide) {
    this.iconsRightSide = iconsRightSide;
    this.iconsLeftSide = iconsLeftSide;
    this.root = rootView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.contentContainer = contentContainer;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LinearPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is this layout's root.
    View root = inflater.inflate(Layout.linearPair, parent, false);
    // Adds the root to parent only on request. Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearPairBinding bind(@NonNull View rootView) {
    // The search runs over rootView's descendants and casts each match to LinearLayout. Another
    // type under the ID throws ClassCastException.
    LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, Id.leftPanel);
    if (leftPanel == null) {
      String missingId = rootView.getResources().getResourceName(Id.leftPanel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, Id.rightPanel);
    if (rightPanel == null) {
      String missingId = rootView.getResources().getResourceName(Id.rightPanel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No lookup is done. The root cast happens here, so a root that is not a ConstraintLayout
    // fails before the count text is searched.
    ConstraintLayout contentContainer = (ConstraintLayout) rootView;

    // countText is read from Id.subtitle.
    TextView countText = (TextView) ViewBindings.findChildViewById(rootView, Id.subtitle);
    if (countText == null) {
      String missingId = rootView.getResources().getResourceName(Id.subtitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Type is inferred from the declaration, so the generic finder needs no explicit cast.
    android.widget.LinearLayout iconsLeftSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.icons_left_side);
    if (iconsLeftSide == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.icons_left_side)));
    }
    android.widget.LinearLayout iconsRightSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.icons_right_side);
    if (iconsRightSide == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.icons_right_side)));
    }
    // All lookups passed, so every field of the new binding is set.
    return new LinearPairBinding((ConstraintLayout) rootView, leftPanel, rightPanel,
        contentContainer, countText, iconsLeftSide, iconsRightSide);
  }
}
