/*
 * Wraps the fragment_roundup_tutorial layout in an object holding its root, an action view and a
 * nav bar. inflate builds the tree, and bind looks up the two ids in order. It either returns a
 * complete instance or throws, naming the first id that is absent.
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

/** View binding for layout fragment_roundup_tutorial: the views its screen reads. */
public final class FragmentRoundupTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View action;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private FragmentRoundupTutorialBinding(@NonNull View rootView, @NonNull android.view.View action, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoundupTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. attachToParent alone decides whether the root is added, and it
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_roundup_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundupTutorialBinding bind(@NonNull View rootView) {
    int id;
    // If action is missing, id is still R.id.action at the break, and toolbar is never looked up.
    missingId: {
      id = R.id.action;
      android.view.View action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentRoundupTutorialBinding(rootView, action, toolbar);
    }
    // Throws instead of returning null, so callers may use the result's fields without checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
