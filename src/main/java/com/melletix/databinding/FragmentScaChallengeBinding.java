/*
 * Exposes the views of the fragment_sca_challenge layout as typed final fields: the passcode
 * field, keypad, forgot-passcode button, loading view, title and toolbar. Both inflate overloads
 * end in bind, and a caller may also call bind directly on a root it inflated itself. bind builds
 * the holder only when all six views are found under the root, and otherwise throws naming the
 * first one it could not find.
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

/** View binding for layout fragment_sca_challenge: the views its screen reads. */
public final class FragmentScaChallengeBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the layout's own top view, not any parent it was added
   * to.
   */
  @NonNull
  private final View rootView;
  @NonNull
  public final android.view.View btnForgotPasscode;
  @NonNull
  public final com.melletix.view.KeypadView keypad;
  @NonNull
  public final android.view.View loading;
  @NonNull
  public final android.widget.EditText passcode;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;
  /**
   * Arguments are positional, so two views of the same type swapped here would still compile; keep
   * the order in step with the call at the end of bind.
   */
  private FragmentScaChallengeBinding(@NonNull View rootView, @NonNull android.view.View btnForgotPasscode, @NonNull com.melletix.view.KeypadView keypad, @NonNull android.view.View loading, @NonNull android.widget.EditText passcode, @NonNull android.widget.TextView title, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.btnForgotPasscode = btnForgotPasscode;
    this.keypad = keypad;
    this.loading = loading;
    this.passcode = passcode;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached to nothing.
   */
  @NonNull
  public static FragmentScaChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false and added by hand, so the returned root is the
   * layout view itself. If attachToParent is true, parent must not be null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentScaChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sca_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, not rootView itself. Lookups run in
   * field order and stop at the first null.
   */
  @NonNull
  public static FragmentScaChallengeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_forgot_passcode;
      android.view.View btnForgotPasscode = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPasscode == null) {
        break missingId;
      }

      id = R.id.keypad;
      com.melletix.view.KeypadView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.passcode;
      android.widget.EditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentScaChallengeBinding(rootView, btnForgotPasscode, keypad, loading, passcode, title, toolbar);
    }
    // id still holds the last lookup that was tried. If keypad is absent, for example, the message
    // names keypad even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
