/*
 * Inflates or wraps the SMS onboarding layout and exposes its code field, its countdown and detail
 * texts and the view with ID more. inflate only creates the view tree and defers to bind, which
 * resolves the five children in a fixed order. bind either returns a fully populated binding or
 * throws, so callers never see a partly filled one.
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

/** View binding for layout fragment_onboarding_sms: the views its screen reads. */
public final class FragmentOnboardingSmsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.EditText code;

  @NonNull
  public final android.widget.TextView countdown;

  @NonNull
  public final android.widget.TextView countdownAction;

  @NonNull
  public final android.widget.TextView detail;

  @NonNull
  public final android.view.View more;

  private FragmentOnboardingSmsBinding(@NonNull View rootView, @NonNull android.widget.EditText code, @NonNull android.widget.TextView countdown, @NonNull android.widget.TextView countdownAction, @NonNull android.widget.TextView detail, @NonNull android.view.View more) {
    this.rootView = rootView;
    this.code = code;
    this.countdown = countdown;
    this.countdownAction = countdownAction;
    this.detail = detail;
    this.more = more;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_sms, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingSmsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its result is
      // cast to EditText at this assignment, so a view of another type under this ID throws
      // ClassCastException instead of the missing-view error.
      android.widget.EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.countdown;
      android.widget.TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.countdown_action;
      android.widget.TextView countdownAction = ViewBindings.findChildViewById(rootView, id);
      if (countdownAction == null) {
        break missingId;
      }

      id = R.id.detail;
      android.widget.TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.more;
      android.view.View more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new FragmentOnboardingSmsBinding(rootView, code, countdown, countdownAction, detail, more);
    }
    // Only the first absent view is reported. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
