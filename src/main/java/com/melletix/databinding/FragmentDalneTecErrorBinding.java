/*
 * Wraps the view tree of layout fragment_auto_add_money_error and keeps its two action views as
 * fields, the primary one typed as LoadingButton. inflate inflates that layout and forwards it to
 * bind. bind looks up primary_action, then secondary_action, and throws on the first that is
 * missing, so a returned instance has both set.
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

/** View binding for layout fragment_auto_add_money_error: the views its screen reads. */
public final class FragmentDalneTecErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.view.LoadingButton primaryAction;

  @NonNull
  public final android.view.View secondaryAction;

  private FragmentDalneTecErrorBinding(@NonNull View rootView, @NonNull com.melletix.view.LoadingButton primaryAction, @NonNull android.view.View secondaryAction) {
    this.rootView = rootView;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDalneTecErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDalneTecErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the inflated view. The optional addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_auto_add_money_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDalneTecErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primary_action;
      com.melletix.view.LoadingButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      android.view.View secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      return new FragmentDalneTecErrorBinding(rootView, primaryAction, secondaryAction);
    }
    // If primary_action resolves but secondary_action does not, id is R.id.secondary_action here
    // and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
