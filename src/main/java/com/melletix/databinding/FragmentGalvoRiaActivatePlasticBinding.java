/*
 * Binds fragment_galvo_ria_activate_plastic: a btn_action view, a loading view and a NavBar2Level
 * stored in the field toolbar. inflate creates the tree and passes it to bind. bind finds the
 * three IDs in order and throws at the first missing one, so a returned instance has all three
 * set.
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

/** View binding for layout fragment_galvo_ria_activate_plastic: the views its screen reads. */
public final class FragmentGalvoRiaActivatePlasticBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View btnAction;

  @NonNull
  public final android.view.View loading;

  /**
   * Although named toolbar, this field is a NavBar2Level, and bind casts the view found under
   * R.id.toolbar to that class.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentGalvoRiaActivatePlasticBinding(@NonNull View rootView, @NonNull android.view.View btnAction, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaActivatePlasticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaActivatePlasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind always gets the layout's root; the parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_galvo_ria_activate_plastic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaActivatePlasticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_action is tried first, then loading, then toolbar. This order fixes which ID is named
      // when more than one is missing.
      id = R.id.btn_action;
      android.view.View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentGalvoRiaActivatePlasticBinding(rootView, btnAction, loading, toolbar);
    }
    // For example, with btn_action present and loading absent, id is R.id.loading here and toolbar
    // is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
