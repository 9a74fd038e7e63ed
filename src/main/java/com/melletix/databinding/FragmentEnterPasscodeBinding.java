/*
 * Binds the passcode entry layout to seven required views: a keypad, passcode and title texts,
 * avatar and logo images, a loading view and a forgot-passcode view. inflate creates the tree and
 * bind resolves the children in declaration order, throwing with the name of the first absent id.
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

/** View binding for layout fragment_enter_passcode: the views its screen reads. */
public final class FragmentEnterPasscodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  /**
   * Typed as plain View, so the layout may use any widget class here, and only View members are
   * reachable without a cast.
   */
  @NonNull
  public final android.view.View btnForgotPasscode;
  /**
   * A custom KeypadView; a different class under this id fails the cast in bind with
   * ClassCastException.
   */
  @NonNull
  public final com.melletix.view.KeypadView keypad;
  /**
   * Also a plain View, so only View members such as visibility are available without a cast.
   */
  @NonNull
  public final android.view.View loading;
  @NonNull
  public final android.widget.TextView passcode;
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.ImageView userAvatar;
  @NonNull
  public final android.widget.ImageView verseLogo;
  private FragmentEnterPasscodeBinding(@NonNull View rootView, @NonNull android.view.View btnForgotPasscode, @NonNull com.melletix.view.KeypadView keypad, @NonNull android.view.View loading, @NonNull android.widget.TextView passcode, @NonNull android.widget.TextView title, @NonNull android.widget.ImageView userAvatar, @NonNull android.widget.ImageView verseLogo) {
    this.rootView = rootView;
    this.btnForgotPasscode = btnForgotPasscode;
    this.keypad = keypad;
    this.loading = loading;
    this.passcode = passcode;
    this.title = title;
    this.userAvatar = userAvatar;
    this.verseLogo = verseLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no layout params from a container, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a parent, when given, only lends layout params.
    View root = inflater.inflate(R.layout.fragment_enter_passcode, parent, false);
    if (attachToParent) {
      // attachToParent true only works with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPasscodeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if user_avatar is missing, the first five views pass, id is
    // R.id.user_avatar, and verse_logo is not checked.
    missingId: {
      id = R.id.btn_forgot_passcode;
      // findChildViewById looks only at descendants of rootView, never rootView itself.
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
      android.widget.TextView passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      android.widget.ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.verse_logo;
      android.widget.ImageView verseLogo = ViewBindings.findChildViewById(rootView, id);
      if (verseLogo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new FragmentEnterPasscodeBinding(rootView, btnForgotPasscode, keypad, loading, passcode, title, userAvatar, verseLogo);
    }
    // Builds the message from the "package:id/entry" name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
