/*
 * Binds the small-button layout, whose root is a LinearLayout, to a small button, an inner
 * container and an expand button. inflate creates the tree detached, attaches it on request, and
 * calls bind on the new root. bind resolves the button and container through Id constants and the
 * expand button through an R.id constant, throwing on the first missing one. It then casts the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melletix.bluerocket.view.buttons.SmallButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for a linear layout holding a small button and an inner linear layout.
 */
public final class SmallButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as android.widget.Button and unmarked, yet bind throws when it is missing, so a binding
   * from bind always holds one.
   */
  public final android.widget.Button expandButton;

  @NonNull
  public final SmallButton button;

  @NonNull
  public final LinearLayout container;

  /**
   * expandButton is the last parameter, although it is the first field declared.
   */
  private SmallButtonLayoutBinding(@NonNull LinearLayout rootView, @NonNull SmallButton button,
      @NonNull LinearLayout container, android.widget.Button expandButton) {
    this.expandButton = expandButton;
    this.root = rootView;
    this.button = button;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SmallButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so this returns the layout's own LinearLayout root.
    View root = inflater.inflate(Layout.smallButtonLayout, parent, false);
    // Attachment is optional. Passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallButtonLayoutBinding bind(@NonNull View rootView) {
    SmallButton button = (SmallButton) ViewBindings.findChildViewById(rootView, Id.button);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(Id.button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // container is found under Id.buttonContainer and must be a LinearLayout.
    LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, Id.buttonContainer);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(Id.buttonContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The generic finder infers Button from the declaration. A view of another type fails with
    // ClassCastException here.
    android.widget.Button expandButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.expand_button);
    if (expandButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.expand_button)));
    }
    // The root is cast only after all three children were found, so a non-LinearLayout root fails
    // at this point.
    return new SmallButtonLayoutBinding((LinearLayout) rootView, button, container, expandButton);
  }
}
