package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_my_account_details_info: the views its screen reads. */
public final class FragmentMyAccountDetailsInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View ctaOk;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  private FragmentMyAccountDetailsInfoBinding(@NonNull View rootView, @NonNull android.view.View ctaOk, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar) {
    this.rootView = rootView;
    this.ctaOk = ctaOk;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAccountDetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAccountDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_account_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAccountDetailsInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cta_ok;
      android.view.View ctaOk = ViewBindings.findChildViewById(rootView, id);
      if (ctaOk == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      return new FragmentMyAccountDetailsInfoBinding(rootView, ctaOk, navBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
