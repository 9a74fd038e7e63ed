/*
 * Binds the fragment_onboarding_profile layout to three EditTexts and a ViewFlipper. inflate
 * creates the tree and calls bind, which looks up email, first_name, last_name and view_slider in
 * that order and throws naming the first one absent, so a returned binding has all four fields
 * set.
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

/** View binding for layout fragment_onboarding_profile: the views its screen reads. */
public final class FragmentOnboardingProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.EditText email;
  @NonNull
  public final android.widget.EditText firstName;
  @NonNull
  public final android.widget.EditText lastName;
  @NonNull
  public final android.widget.ViewFlipper viewSlider;
  /**
   * Private, so instances come only from bind; the three EditText parameters share a type, so
   * swapping their order in the call below would still compile.
   */
  private FragmentOnboardingProfileBinding(@NonNull View rootView, @NonNull android.widget.EditText email, @NonNull android.widget.EditText firstName, @NonNull android.widget.EditText lastName, @NonNull android.widget.ViewFlipper viewSlider) {
    this.rootView = rootView;
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.viewSlider = viewSlider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters, and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break keeps the failing id; a layout missing both
    // first_name and view_slider reports first_name, which is searched earlier.
    missingId: {
      id = R.id.email;
      android.widget.EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      android.widget.EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      android.widget.EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.view_slider;
      // The result is cast to ViewFlipper on assignment, so a view_slider of another type throws
      // ClassCastException instead of the missing-view exception.
      android.widget.ViewFlipper viewSlider = ViewBindings.findChildViewById(rootView, id);
      if (viewSlider == null) {
        break missingId;
      }

      return new FragmentOnboardingProfileBinding(rootView, email, firstName, lastName, viewSlider);
    }
    // getResourceName turns the id left by the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
