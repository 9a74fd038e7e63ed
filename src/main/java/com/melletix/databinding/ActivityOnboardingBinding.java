/*
 * Inflates activity_onboarding and binds its root plus two children, a FrameLayout container and a
 * CTAButton, looked up by ID. inflate builds the tree, optionally adds it to a parent, then calls
 * bind; bind either returns a holder with every field set or throws, naming the first missing ID.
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

/** View binding for layout activity_onboarding: the views its screen reads. */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.FrameLayout fragmentContainer;
  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton next;
  /**
   * Only bind calls this, after both lookups succeeded, so the public final fields are never null.
   */
  private ActivityOnboardingBinding(@NonNull View rootView, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull com.melletix.bluerocket.view.buttons.CTAButton next) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.next = next;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // The label lets a failed lookup jump past the return to the error path; id is set before each
    // lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.next;
      com.melletix.bluerocket.view.buttons.CTAButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding(rootView, fragmentContainer, next);
    }
    // If fragment_container is found but next is not, id equals R.id.next here and the message
    // ends with its resource name in package:type/entry form, ending in :id/next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
