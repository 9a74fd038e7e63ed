/*
 * Binds the deposit error screen's layout to typed fields. inflate builds the view tree and passes
 * it to bind. bind looks up five required children by id in a fixed order. It then either builds
 * the immutable binding or throws, naming the first id it could not find. Screen code reads the
 * views through the public final fields and displays the tree through getRoot.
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

/** View binding for layout fragment_deposit_error_screen: the views its screen reads. */
public final class FragmentDepositErrorScreenBinding implements ViewBinding {
  /**
   * The root of the inflated tree, exactly the view passed to bind; getRoot hands it back
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView action;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final com.melletix.view.TextWithLogoButton secondaryAction;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView titleErrorText;

  private FragmentDepositErrorScreenBinding(@NonNull View rootView, @NonNull android.widget.TextView action, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull com.melletix.view.TextWithLogoButton secondaryAction, @NonNull android.widget.TextView subtitleText, @NonNull android.widget.TextView titleErrorText) {
    this.rootView = rootView;
    this.action = action;
    this.navBar = navBar;
    this.secondaryAction = secondaryAction;
    this.subtitleText = subtitleText;
    this.titleErrorText = titleErrorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDepositErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDepositErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; a non-null parent still lends the root its layout
    // params, and attaching happens separately below, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.fragment_deposit_error_screen, parent, false);
    if (attachToParent) {
      // attachToParent set to true only works with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDepositErrorScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten just before each lookup, so a break leaves it holding the failing view; if
    // nav_bar is absent, action is found, id becomes R.id.nav_bar, and later views are not
    // checked.
    missingId: {
      id = R.id.action;
      // findChildViewById searches the root's descendants but not the root itself, and the typed
      // local casts the result, so a view with this id but another class throws ClassCastException
      // here.
      android.widget.TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      com.melletix.view.TextWithLogoButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_error_text;
      android.widget.TextView titleErrorText = ViewBindings.findChildViewById(rootView, id);
      if (titleErrorText == null) {
        break missingId;
      }

      return new FragmentDepositErrorScreenBinding(rootView, action, navBar, secondaryAction, subtitleText, titleErrorText);
    }
    // getResourceName turns the int id into a "package:id/entry" string, for example giving
    // "Missing required view with ID: <package>:id/nav_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
