/*
 * Inflates or wraps the promo-code welcome layout and hands out its title, subtitle and button as
 * typed fields. Both inflate overloads end in bind, which looks up every required child and builds
 * the instance through the private constructor, so a binding exists only when all three views were
 * found.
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

/** View binding for layout fragment_onboarding_promocode_welcome: the views its screen reads. */
public final class FragmentOnboardingPromocodeWelcomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subtitle;
  @NonNull
  public final android.widget.Button button;
  private FragmentOnboardingPromocodeWelcomeBinding(@NonNull View rootView, @NonNull android.widget.TextView title, @NonNull android.widget.TextView subtitle, @NonNull android.widget.Button button) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPromocodeWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPromocodeWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false because with true the inflater would return parent
    // instead of the layout root, and bind would search the wrong tree. A given parent still lets
    // the inflater resolve the root's layout attributes.
    View root = inflater.inflate(R.layout.fragment_onboarding_promocode_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPromocodeWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error lines with id still
    // holding the ID being sought.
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

      id = R.id.button;
      android.widget.Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new FragmentOnboardingPromocodeWelcomeBinding(rootView, title, subtitle, button);
    }
    // Reached only through a break. If title is present but subtitle is missing, id is
    // R.id.subtitle here, so the message names subtitle and button is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
