package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_account_settings: the views its screen reads. */
public final class FragmentAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View deleteAccount;

  @NonNull
  public final android.widget.TextView infoGuaranteed;

  @NonNull
  public final android.view.View legal;

  @NonNull
  public final android.view.View logo;

  @NonNull
  public final android.view.View notifications;

  @NonNull
  public final android.view.View personalData;

  @NonNull
  public final android.view.View privacy;

  @NonNull
  public final android.view.View scrollContainer;

  @NonNull
  public final android.view.View security;

  @NonNull
  public final android.view.View support;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final android.widget.TextView version;

  private FragmentAccountSettingsBinding(@NonNull View rootView, @NonNull android.view.View deleteAccount, @NonNull android.widget.TextView infoGuaranteed, @NonNull android.view.View legal, @NonNull android.view.View logo, @NonNull android.view.View notifications, @NonNull android.view.View personalData, @NonNull android.view.View privacy, @NonNull android.view.View scrollContainer, @NonNull android.view.View security, @NonNull android.view.View support, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.TextView version) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.infoGuaranteed = infoGuaranteed;
    this.legal = legal;
    this.logo = logo;
    this.notifications = notifications;
    this.personalData = personalData;
    this.privacy = privacy;
    this.scrollContainer = scrollContainer;
    this.security = security;
    this.support = support;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_account;
      android.view.View deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.info_guaranteed;
      android.widget.TextView infoGuaranteed = ViewBindings.findChildViewById(rootView, id);
      if (infoGuaranteed == null) {
        break missingId;
      }

      id = R.id.legal;
      android.view.View legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.logo;
      android.view.View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.notifications;
      android.view.View notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.personal_data;
      android.view.View personalData = ViewBindings.findChildViewById(rootView, id);
      if (personalData == null) {
        break missingId;
      }

      id = R.id.privacy;
      android.view.View privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      android.view.View scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.security;
      android.view.View security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.support;
      android.view.View support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      android.widget.TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new FragmentAccountSettingsBinding(rootView, deleteAccount, infoGuaranteed, legal, logo, notifications, personalData, privacy, scrollContainer, security, support, toolbar, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
