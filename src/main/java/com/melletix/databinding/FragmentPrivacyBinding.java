package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_privacy: the views its screen reads. */
public final class FragmentPrivacyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View blockedUsersCard;

  @NonNull
  public final android.widget.TextView blockedUsersVisibility;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat defaultPrivacySwitch;

  @NonNull
  public final android.widget.TextView defaultPrivacyTitle;

  @NonNull
  public final android.widget.TextView defaultPrivacyVisibility;

  @NonNull
  public final android.widget.TextView header;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.view.View previousTxVisibility;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentPrivacyBinding(@NonNull View rootView, @NonNull android.view.View blockedUsersCard, @NonNull android.widget.TextView blockedUsersVisibility, @NonNull androidx.appcompat.widget.SwitchCompat defaultPrivacySwitch, @NonNull android.widget.TextView defaultPrivacyTitle, @NonNull android.widget.TextView defaultPrivacyVisibility, @NonNull android.widget.TextView header, @NonNull android.view.View loading, @NonNull android.view.View previousTxVisibility, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.blockedUsersCard = blockedUsersCard;
    this.blockedUsersVisibility = blockedUsersVisibility;
    this.defaultPrivacySwitch = defaultPrivacySwitch;
    this.defaultPrivacyTitle = defaultPrivacyTitle;
    this.defaultPrivacyVisibility = defaultPrivacyVisibility;
    this.header = header;
    this.loading = loading;
    this.previousTxVisibility = previousTxVisibility;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blocked_users_card;
      android.view.View blockedUsersCard = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersCard == null) {
        break missingId;
      }

      id = R.id.blocked_users_visibility;
      android.widget.TextView blockedUsersVisibility = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersVisibility == null) {
        break missingId;
      }

      id = R.id.default_privacy_switch;
      androidx.appcompat.widget.SwitchCompat defaultPrivacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacySwitch == null) {
        break missingId;
      }

      id = R.id.default_privacy_title;
      android.widget.TextView defaultPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.default_privacy_visibility;
      android.widget.TextView defaultPrivacyVisibility = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacyVisibility == null) {
        break missingId;
      }

      id = R.id.header;
      android.widget.TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.previous_tx_visibility;
      android.view.View previousTxVisibility = ViewBindings.findChildViewById(rootView, id);
      if (previousTxVisibility == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPrivacyBinding(rootView, blockedUsersCard, blockedUsersVisibility, defaultPrivacySwitch, defaultPrivacyTitle, defaultPrivacyVisibility, header, loading, previousTxVisibility, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
