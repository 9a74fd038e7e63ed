/*
 * Wraps the mandatory-passcode layout, which needs only one child, the view with ID
 * btn_create_passcode. inflate produces the view tree, and bind confirms that child exists before
 * building the binding, throwing otherwise.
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

/** View binding for layout fragment_passcode_mandatory: the views its screen reads. */
public final class FragmentPasscodeMandatoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View btnCreatePasscode;

  /**
   * Private, so bind is the only path to an instance, and btnCreatePasscode is never null once
   * built.
   */
  private FragmentPasscodeMandatoryBinding(@NonNull View rootView, @NonNull android.view.View btnCreatePasscode) {
    this.rootView = rootView;
    this.btnCreatePasscode = btnCreatePasscode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasscodeMandatoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasscodeMandatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the view is not attached here.
    // Attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_passcode_mandatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasscodeMandatoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_create_passcode;
      android.view.View btnCreatePasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePasscode == null) {
        break missingId;
      }

      return new FragmentPasscodeMandatoryBinding(rootView, btnCreatePasscode);
    }
    // With a single lookup, reaching this line means btn_create_passcode is absent under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
