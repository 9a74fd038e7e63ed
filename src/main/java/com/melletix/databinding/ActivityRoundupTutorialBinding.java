/*
 * Produces a holder for the root of activity_roundup_tutorial, either by inflating the layout or
 * by wrapping an existing view in bind; it looks up no children.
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

/** View binding for layout activity_roundup_tutorial: the views its screen reads. */
public final class ActivityRoundupTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityRoundupTutorialBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoundupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params until it
    // is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoundupTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_roundup_tutorial, parent, false);
    if (attachToParent) {
      // Added only after inflation so that bind still gets the layout root; parent must be
      // non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoundupTutorialBinding bind(@NonNull View rootView) {
    return new ActivityRoundupTutorialBinding(rootView);
  }
}
