/*
 * Inflates or wraps the profile settings layout and exposes nine children: five ActionRow rows
 * (educational, games, inbound, outbound, promotions), a NavBar2Level navbar, and three plain
 * views for android_settings, loading_binding and permission_warning. Both inflate overloads route
 * through bind. bind checks the IDs in their declared alphabetical order and builds the binding
 * only when all are present; otherwise it throws with the first absent ID.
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

/** View binding for layout fragment_profile_settings: the views its screen reads. */
public final class FragmentProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Plain View fields such as this accept any view class under their ID, so bind can fail on them
   * only for absence, never for type.
   */
  @NonNull
  public final android.view.View androidSettings;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow educational;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow games;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow inbound;

  /**
   * Held as a plain View, and no nested binding object is built for it, so callers reach its
   * children themselves.
   */
  @NonNull
  public final android.view.View loadingBinding;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow outbound;

  @NonNull
  public final android.view.View permissionWarning;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow promotions;

  private FragmentProfileSettingsBinding(@NonNull View rootView, @NonNull android.view.View androidSettings, @NonNull com.melletix.bluerocket.view.row.ActionRow educational, @NonNull com.melletix.bluerocket.view.row.ActionRow games, @NonNull com.melletix.bluerocket.view.row.ActionRow inbound, @NonNull android.view.View loadingBinding, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.row.ActionRow outbound, @NonNull android.view.View permissionWarning, @NonNull com.melletix.bluerocket.view.row.ActionRow promotions) {
    this.rootView = rootView;
    this.androidSettings = androidSettings;
    this.educational = educational;
    this.games = games;
    this.inbound = inbound;
    this.loadingBinding = loadingBinding;
    this.navbar = navbar;
    this.outbound = outbound;
    this.permissionWarning = permissionWarning;
    this.promotions = promotions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself. With true
    // it would return parent, and bind would search the container instead.
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A break from inside this block skips the constructor and lands on the error lines below,
    // with id set to the failing lookup.
    missingId: {
      id = R.id.android_settings;
      android.view.View androidSettings = ViewBindings.findChildViewById(rootView, id);
      if (androidSettings == null) {
        break missingId;
      }

      id = R.id.educational;
      // Each of the five ActionRow lookups is cast at assignment. A view of another class under
      // one of those IDs throws ClassCastException instead of the missing-view exception.
      com.melletix.bluerocket.view.row.ActionRow educational = ViewBindings.findChildViewById(rootView, id);
      if (educational == null) {
        break missingId;
      }

      id = R.id.games;
      com.melletix.bluerocket.view.row.ActionRow games = ViewBindings.findChildViewById(rootView, id);
      if (games == null) {
        break missingId;
      }

      id = R.id.inbound;
      com.melletix.bluerocket.view.row.ActionRow inbound = ViewBindings.findChildViewById(rootView, id);
      if (inbound == null) {
        break missingId;
      }

      id = R.id.loading_binding;
      android.view.View loadingBinding = ViewBindings.findChildViewById(rootView, id);
      if (loadingBinding == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.outbound;
      com.melletix.bluerocket.view.row.ActionRow outbound = ViewBindings.findChildViewById(rootView, id);
      if (outbound == null) {
        break missingId;
      }

      id = R.id.permission_warning;
      android.view.View permissionWarning = ViewBindings.findChildViewById(rootView, id);
      if (permissionWarning == null) {
        break missingId;
      }

      id = R.id.promotions;
      com.melletix.bluerocket.view.row.ActionRow promotions = ViewBindings.findChildViewById(rootView, id);
      if (promotions == null) {
        break missingId;
      }

      return new FragmentProfileSettingsBinding(rootView, androidSettings, educational, games, inbound, loadingBinding, navbar, outbound, permissionWarning, promotions);
    }
    // If only promotions is missing, all eight earlier lookups succeed and the message names
    // promotions, the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
