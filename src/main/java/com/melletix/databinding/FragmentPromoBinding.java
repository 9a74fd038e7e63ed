/*
 * Inflates or wraps the promo-code entry layout and exposes its ten children: an apply Button, a
 * promo_code EditText, an icon ImageView, a NavBar2Level, a loading view, and an error group made
 * of a container plus four TextViews. inflate creates the tree, and bind resolves each ID in
 * declaration order. bind builds the binding through the private constructor only when all ten
 * exist; the first missing one ends the search with a NullPointerException naming it.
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

/** View binding for layout fragment_promo: the views its screen reads. */
public final class FragmentPromoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button apply;

  @NonNull
  public final android.widget.TextView errorAction;

  @NonNull
  public final android.widget.TextView errorCode;

  /**
   * A plain View, so any view class under error_container passes bind; only its presence is
   * checked.
   */
  @NonNull
  public final android.view.View errorContainer;

  @NonNull
  public final android.widget.TextView errorDescription;

  @NonNull
  public final android.widget.TextView errorTitle;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final android.widget.EditText promoCode;

  /**
   * Private: only bind creates an instance, and only after checking all ten references.
   */
  private FragmentPromoBinding(@NonNull View rootView, @NonNull android.widget.Button apply, @NonNull android.widget.TextView errorAction, @NonNull android.widget.TextView errorCode, @NonNull android.view.View errorContainer, @NonNull android.widget.TextView errorDescription, @NonNull android.widget.TextView errorTitle, @NonNull android.widget.ImageView icon, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull android.widget.EditText promoCode) {
    this.rootView = rootView;
    this.apply = apply;
    this.errorAction = errorAction;
    this.errorCode = errorCode;
    this.errorContainer = errorContainer;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.icon = icon;
    this.loading = loading;
    this.navBar = navBar;
    this.promoCode = promoCode;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning this layout's root instead of parent, so bind
    // searches the right tree even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_promo, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.apply;
      // findChildViewById searches rootView's descendants, not rootView itself. Its generic result
      // is cast to Button here, so a view of the wrong class throws ClassCastException.
      android.widget.Button apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.error_action;
      android.widget.TextView errorAction = ViewBindings.findChildViewById(rootView, id);
      if (errorAction == null) {
        break missingId;
      }

      id = R.id.error_code;
      android.widget.TextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }

      id = R.id.error_container;
      android.view.View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_description;
      android.widget.TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      android.widget.TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.promo_code;
      // Checked last, so if promo_code is the only absent view, all nine earlier lookups run
      // before the error.
      android.widget.EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      return new FragmentPromoBinding(rootView, apply, errorAction, errorCode, errorContainer, errorDescription, errorTitle, icon, loading, navBar, promoCode);
    }
    // For example, a layout lacking error_code breaks out with id equal to R.id.error_code,
    // skipping error_container and the seven lookups after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
