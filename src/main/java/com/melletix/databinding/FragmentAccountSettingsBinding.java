/*
 * Inflates fragment_account_settings and binds its root plus twelve child views: a NavBar2Level
 * toolbar, a ScrollView, nine TextViews and an ImageView. inflate builds the tree, optionally adds
 * it to a parent and then calls bind, which looks the children up by ID in a fixed order. bind
 * either returns a holder with all twelve fields set or throws naming the first missing ID, so
 * code holding an instance can use every field without null checks.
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

/** View binding for layout fragment_account_settings: the views its screen reads. */
public final class FragmentAccountSettingsBinding implements ViewBinding {
  /**
   * The view bind received; getRoot returns it, and holding the binding keeps the whole tree
   * reachable.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field is final and set once in the constructor, and refers to a view inside the
   * rootView tree, not to a copy.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final android.widget.ScrollView scrollContainer;

  @NonNull
  public final android.widget.TextView personalData;

  @NonNull
  public final android.widget.TextView security;

  @NonNull
  public final android.widget.TextView privacy;

  @NonNull
  public final android.widget.TextView notifications;

  @NonNull
  public final android.widget.TextView support;

  @NonNull
  public final android.widget.TextView legal;

  @NonNull
  public final android.widget.TextView deleteAccount;

  @NonNull
  public final android.widget.TextView infoGuaranteed;

  @NonNull
  public final android.widget.TextView version;

  @NonNull
  public final android.widget.ImageView logo;

  /**
   * Only bind calls this, with every argument already checked non-null; argument order follows the
   * order of the lookups.
   */
  private FragmentAccountSettingsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.ScrollView scrollContainer, @NonNull android.widget.TextView personalData, @NonNull android.widget.TextView security, @NonNull android.widget.TextView privacy, @NonNull android.widget.TextView notifications, @NonNull android.widget.TextView support, @NonNull android.widget.TextView legal, @NonNull android.widget.TextView deleteAccount, @NonNull android.widget.TextView infoGuaranteed, @NonNull android.widget.TextView version, @NonNull android.widget.ImageView logo) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollContainer = scrollContainer;
    this.personalData = personalData;
    this.security = security;
    this.privacy = privacy;
    this.notifications = notifications;
    this.support = support;
    this.legal = legal;
    this.deleteAccount = deleteAccount;
    this.infoGuaranteed = infoGuaranteed;
    this.version = version;
    this.logo = logo;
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
    // The parent only supplies layout params here; attaching is done separately below so that
    // inflate returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, then breaks out of this block if nothing was found,
    // so after a break id holds the first ID that failed and the remaining lookups are skipped.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns the first match; a view of the wrong class fails with ClassCastException at
      // this assignment rather than with the missing-ID error.
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      android.widget.ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.personal_data;
      android.widget.TextView personalData = ViewBindings.findChildViewById(rootView, id);
      if (personalData == null) {
        break missingId;
      }

      id = R.id.security;
      android.widget.TextView security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.privacy;
      android.widget.TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.notifications;
      android.widget.TextView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.support;
      android.widget.TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.legal;
      android.widget.TextView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.delete_account;
      android.widget.TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.info_guaranteed;
      android.widget.TextView infoGuaranteed = ViewBindings.findChildViewById(rootView, id);
      if (infoGuaranteed == null) {
        break missingId;
      }

      id = R.id.version;
      android.widget.TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.logo;
      android.widget.ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new FragmentAccountSettingsBinding(rootView, toolbar, scrollContainer, personalData, security, privacy, notifications, support, legal, deleteAccount, infoGuaranteed, version, logo);
    }
    // If toolbar and scroll_container are found but personal_data is not, id still equals
    // R.id.personal_data here, and getResourceName turns it into a name ending in
    // :id/personal_data for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
