/*
 * Inflates or wraps the PIN settings layout and exposes two ActionCell children, change_button and
 * fingerprint, plus a progress view and a NavBar2Level toolbar. bind is the single place that
 * builds an instance. It checks the four IDs in order and throws, naming the first absent one,
 * before the private constructor runs.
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

/** View binding for layout fragment_pin: the views its screen reads. */
public final class FragmentPinBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell changeButton;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell fingerprint;

  /**
   * Typed as plain View, so any view class under the progress ID satisfies bind.
   */
  @NonNull
  public final android.view.View progress;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentPinBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.cells.ActionCell changeButton, @NonNull com.melletix.bluerocket.view.cells.ActionCell fingerprint, @NonNull android.view.View progress, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.fingerprint = fingerprint;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false because attaching during inflation would make inflate return
    // parent rather than this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.change_button;
      com.melletix.bluerocket.view.cells.ActionCell changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      // Both ActionCell lookups are cast at assignment. A fingerprint view of another class
      // therefore fails with ClassCastException, not with the missing-view error.
      id = R.id.fingerprint;
      com.melletix.bluerocket.view.cells.ActionCell fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (fingerprint == null) {
        break missingId;
      }

      id = R.id.progress;
      android.view.View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPinBinding(rootView, changeButton, fingerprint, progress, toolbar);
    }
    // Turns the failing numeric ID into its full resource name, so a missing toolbar is reported
    // by its entry name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
