/*
 * Binds the fragment_onboarding_organic_welcome_screen layout to a title TextView, a promo-code
 * view and a continue Button. Both inflate overloads hand the inflated root to bind, which finds
 * the three children in order and either returns the binding or throws on the first missing id.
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

/** View binding for layout fragment_onboarding_organic_welcome_screen: the views its screen reads. */
public final class FragmentOnboardingOrganicWelcomeScreenBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.TextView title;
  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View enterPromoCode;
  @NonNull
  public final android.widget.Button buttonContinue;
  /**
   * Private; a binding is built only by bind once all three views are found.
   */
  private FragmentOnboardingOrganicWelcomeScreenBinding(@NonNull View rootView, @NonNull android.widget.TextView title, @NonNull android.view.View enterPromoCode, @NonNull android.widget.Button buttonContinue) {
    this.rootView = rootView;
    this.title = title;
    this.enterPromoCode = enterPromoCode;
    this.buttonContinue = buttonContinue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingOrganicWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingOrganicWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that attaching is done only by addView below; a true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_organic_welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingOrganicWelcomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves the first missing id; with title and
    // button_continue both absent, title is reported.
    missingId: {
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.enter_promo_code;
      android.view.View enterPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (enterPromoCode == null) {
        break missingId;
      }

      id = R.id.button_continue;
      // The generic lookup casts on assignment, so a button_continue view that is not a Button
      // throws ClassCastException.
      android.widget.Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      return new FragmentOnboardingOrganicWelcomeScreenBinding(rootView, title, enterPromoCode, buttonContinue);
    }
    // Reached only through a break; the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
