package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_my_account_details: the views its screen reads. */
public final class FragmentMyAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell ibanView;

  @NonNull
  public final android.view.View settingsContainer;

  @NonNull
  public final android.view.View statements;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell swiftView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentMyAccountDetailsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.cells.ActionCell ibanView, @NonNull android.view.View settingsContainer, @NonNull android.view.View statements, @NonNull com.melletix.bluerocket.view.cells.ActionCell swiftView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.ibanView = ibanView;
    this.settingsContainer = settingsContainer;
    this.statements = statements;
    this.swiftView = swiftView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iban_view;
      com.melletix.bluerocket.view.cells.ActionCell ibanView = ViewBindings.findChildViewById(rootView, id);
      if (ibanView == null) {
        break missingId;
      }

      id = R.id.settings_container;
      android.view.View settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.statements;
      android.view.View statements = ViewBindings.findChildViewById(rootView, id);
      if (statements == null) {
        break missingId;
      }

      id = R.id.swift_view;
      com.melletix.bluerocket.view.cells.ActionCell swiftView = ViewBindings.findChildViewById(rootView, id);
      if (swiftView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentMyAccountDetailsBinding(rootView, ibanView, settingsContainer, statements, swiftView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
