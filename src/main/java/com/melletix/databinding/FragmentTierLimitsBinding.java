/*
 * Holds typed references to the views of the tier-limits screen layout, built either by inflating
 * that layout or by binding a view tree that is already inflated. Both inflate overloads end in
 * bind. bind looks up each required id under the root in a fixed order and either returns a fully
 * filled instance or throws, naming the first id it could not find. After construction every field
 * is final and set to a view that was found, so callers read views directly without further
 * lookups or null checks.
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

/** View binding for layout fragment_tier_limits: the views its screen reads. */
public final class FragmentTierLimitsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView btnAction;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell complianceDataRow;

  @NonNull
  public final android.view.View loadingContainer;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.view.View residenceDataRow;

  @NonNull
  public final android.widget.TextView transferLimitFailureDescription;

  @NonNull
  public final android.widget.TextView verificationDescription;

  @NonNull
  public final com.melletix.bluerocket.view.avatars.AvatarIcon verificationIcon;

  @NonNull
  public final android.widget.TextView verificationTitle;

  /**
   * Private, so bind is the only way to get an instance; this keeps the rule that every field
   * refers to a view already found under rootView.
   */
  private FragmentTierLimitsBinding(@NonNull View rootView, @NonNull android.widget.TextView btnAction, @NonNull com.melletix.bluerocket.view.cells.ActionCell complianceDataRow, @NonNull android.view.View loadingContainer, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.view.View residenceDataRow, @NonNull android.widget.TextView transferLimitFailureDescription, @NonNull android.widget.TextView verificationDescription, @NonNull com.melletix.bluerocket.view.avatars.AvatarIcon verificationIcon, @NonNull android.widget.TextView verificationTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.complianceDataRow = complianceDataRow;
    this.loadingContainer = loadingContainer;
    this.navbar = navbar;
    this.residenceDataRow = residenceDataRow;
    this.transferLimitFailureDescription = transferLimitFailureDescription;
    this.verificationDescription = verificationDescription;
    this.verificationIcon = verificationIcon;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that bind received; when inflate also attached the layout to a parent, this
    // is still the inflated layout root, not the parent.
    return rootView;
  }

  @NonNull
  public static FragmentTierLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // own width and height attributes are not turned into LayoutParams, and code that adds this
    // view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTierLimitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent, and parent is used only to create matching LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_tier_limits, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent combined with true fails here with a
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTierLimitsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id holding the view that was not found; checking stops at the first missing view.
    missingId: {
      id = R.id.btn_action;
      // findChildViewById searches the children of rootView, and the result is cast to the local's
      // type on assignment, so a view with this id that is not a TextView throws
      // ClassCastException here instead of taking the missing-id path.
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.compliance_data_row;
      // The same cast rule holds for a project view type: the view under compliance_data_row must
      // be an ActionCell or a subclass of it.
      com.melletix.bluerocket.view.cells.ActionCell complianceDataRow = ViewBindings.findChildViewById(rootView, id);
      if (complianceDataRow == null) {
        break missingId;
      }

      id = R.id.loading_container;
      android.view.View loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.residence_data_row;
      android.view.View residenceDataRow = ViewBindings.findChildViewById(rootView, id);
      if (residenceDataRow == null) {
        break missingId;
      }

      id = R.id.transfer_limit_failure_description;
      android.widget.TextView transferLimitFailureDescription = ViewBindings.findChildViewById(rootView, id);
      if (transferLimitFailureDescription == null) {
        break missingId;
      }

      id = R.id.verification_description;
      android.widget.TextView verificationDescription = ViewBindings.findChildViewById(rootView, id);
      if (verificationDescription == null) {
        break missingId;
      }

      id = R.id.verification_icon;
      com.melletix.bluerocket.view.avatars.AvatarIcon verificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (verificationIcon == null) {
        break missingId;
      }

      id = R.id.verification_title;
      android.widget.TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // Reached only after every lookup above returned a view, so each argument is non-null.
      return new FragmentTierLimitsBinding(rootView, btnAction, complianceDataRow, loadingContainer, navbar, residenceDataRow, transferLimitFailureDescription, verificationDescription, verificationIcon, verificationTitle);
    }
    // Turns the numeric id into its full resource name, so a missing navbar, for example, gives a
    // message ending in id/navbar rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
