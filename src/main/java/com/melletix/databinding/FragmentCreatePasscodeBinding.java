/*
 * Wraps the view tree of layout fragment_create_passcode and holds eight of its views, including
 * the passcode EditText, a ProgressBar, a forgot-passcode button and a KeypadView. inflate builds
 * the tree and hands it to bind, and bind can also be used on an existing tree. bind resolves the
 * eight ids in a fixed order, from toolbar to keypad, and constructs the holder only after all are
 * found. Otherwise it throws, naming the first missing one.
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

/** View binding for layout fragment_create_passcode: the views its screen reads. */
public final class FragmentCreatePasscodeBinding implements ViewBinding {
  /**
   * The view bind was given, returned unchanged by getRoot.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;
  @NonNull
  public final android.widget.TextView passcodeTitle;
  @NonNull
  public final android.widget.TextView subtitle;
  @NonNull
  public final android.widget.EditText passcode;
  @NonNull
  public final android.widget.TextView disclaimer;
  @NonNull
  public final android.widget.ProgressBar loading;
  @NonNull
  public final android.widget.Button btnForgotPasscode;
  @NonNull
  public final com.melletix.view.KeypadView keypad;
  private FragmentCreatePasscodeBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.TextView passcodeTitle, @NonNull android.widget.TextView subtitle, @NonNull android.widget.EditText passcode, @NonNull android.widget.TextView disclaimer, @NonNull android.widget.ProgressBar loading, @NonNull android.widget.Button btnForgotPasscode, @NonNull com.melletix.view.KeypadView keypad) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.passcodeTitle = passcodeTitle;
    this.subtitle = subtitle;
    this.passcode = passcode;
    this.disclaimer = disclaimer;
    this.loading = loading;
    this.btnForgotPasscode = btnForgotPasscode;
    this.keypad = keypad;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the result is a
    // detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the new root instead of parent. The manual
    // addView below attaches it when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_create_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePasscodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.passcode_title;
      android.widget.TextView passcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      android.widget.TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.passcode;
      // The EditText type is enforced by the generic lookup: a different class under R.id.passcode
      // causes ClassCastException here.
      android.widget.EditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      android.widget.TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.loading;
      android.widget.ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.btn_forgot_passcode;
      android.widget.Button btnForgotPasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPasscode == null) {
        break missingId;
      }

      id = R.id.keypad;
      com.melletix.view.KeypadView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      return new FragmentCreatePasscodeBinding(rootView, toolbar, passcodeTitle, subtitle, passcode, disclaimer, loading, btnForgotPasscode, keypad);
    }
    // Worked case: if toolbar through loading exist but btn_forgot_passcode does not, id is
    // R.id.btn_forgot_passcode when the break fires, and that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
