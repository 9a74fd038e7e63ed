/*
 * Wraps the view tree of layout fragment_confirmation and holds six of its views: a content frame,
 * two action texts each paired with a loading view, and a toolbar. Both inflate overloads end in
 * bind, which checks the six ids in declaration order. It builds the holder only when every one is
 * present and throws on the first missing id, so a returned binding never carries a null view.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_confirmation: the views its screen reads. */
public final class FragmentConfirmationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A FrameLayout, so the layout's confirmation_content must be a FrameLayout or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final android.widget.FrameLayout confirmationContent;

  @NonNull
  public final android.widget.TextView primaryAction;

  @NonNull
  public final android.view.View primaryLoading;

  @NonNull
  public final android.widget.TextView secondaryAction;

  @NonNull
  public final android.view.View secondaryLoading;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private FragmentConfirmationBinding(@NonNull View rootView, @NonNull android.widget.FrameLayout confirmationContent, @NonNull android.widget.TextView primaryAction, @NonNull android.view.View primaryLoading, @NonNull android.widget.TextView secondaryAction, @NonNull android.view.View secondaryLoading, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmationContent = confirmationContent;
    this.primaryAction = primaryAction;
    this.primaryLoading = primaryLoading;
    this.secondaryAction = secondaryAction;
    this.secondaryLoading = secondaryLoading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach: the root is returned detached and
    // without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new view. If attachToParent is set,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block to the throw after it. Only the return at its
    // end exits normally.
    missingId: {
      id = R.id.confirmation_content;
      android.widget.FrameLayout confirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContent == null) {
        break missingId;
      }

      id = R.id.primary_action;
      android.widget.TextView primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.primary_loading;
      android.view.View primaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoading == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      android.widget.TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_loading;
      android.view.View secondaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentConfirmationBinding(rootView, confirmationContent, primaryAction, primaryLoading, secondaryAction, secondaryLoading, toolbar);
    }
    // For example, a layout lacking secondary_loading but holding the three views before it leaves
    // id at R.id.secondary_loading, and that id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
