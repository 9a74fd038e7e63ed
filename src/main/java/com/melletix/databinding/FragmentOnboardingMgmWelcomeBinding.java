/*
 * Binds the fragment_onboarding_mgm_welcome layout to two TextViews and a Button. inflate builds
 * the tree and calls bind, which finds title, subtitle and see_steps by id in that order and
 * throws naming the first one it cannot find.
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

/** View binding for layout fragment_onboarding_mgm_welcome: the views its screen reads. */
public final class FragmentOnboardingMgmWelcomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subtitle;
  @NonNull
  public final android.widget.Button seeSteps;
  private FragmentOnboardingMgmWelcomeBinding(@NonNull View rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subtitle, @NonNull android.widget.Button seeSteps) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.seeSteps = seeSteps;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingMgmWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingMgmWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching to the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_mgm_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingMgmWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break carries the failing id out; with subtitle missing,
    // the message names subtitle and see_steps is not searched.
    missingId: {
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.see_steps;
      // The result is cast to Button on assignment, so a see_steps view of another type throws
      // ClassCastException here.
      android.widget.Button seeSteps = ViewBindings.findChildViewById(rootView, id);
      if (seeSteps == null) {
        break missingId;
      }

      return new FragmentOnboardingMgmWelcomeBinding(rootView, title, subtitle, seeSteps);
    }
    // getResourceName gives the readable name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
