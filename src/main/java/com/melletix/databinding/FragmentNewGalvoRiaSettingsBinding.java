/*
 * Binds the fragment_new_galvo_ria_settings layout to an error view, a RecyclerView, a loading
 * view, a navigation bar and a SwipeRefreshLayout. inflate creates the tree and hands the root to
 * bind, which looks up the five children by id in a fixed order and throws on the first missing
 * one, so no binding is returned with a null field.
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

/** View binding for layout fragment_new_galvo_ria_settings: the views its screen reads. */
public final class FragmentNewGalvoRiaSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as plain View, as is loadingLayout, so callers get only View methods unless they
   * cast.
   */
  @NonNull
  public final android.view.View errorView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView galvoRiaList;

  @NonNull
  public final android.view.View loadingLayout;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private FragmentNewGalvoRiaSettingsBinding(@NonNull View rootView, @NonNull android.view.View errorView, @NonNull androidx.recyclerview.widget.RecyclerView galvoRiaList, @NonNull android.view.View loadingLayout, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.galvoRiaList = galvoRiaList;
    this.loadingLayout = loadingLayout;
    this.navbar = navbar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewGalvoRiaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so no parent layout parameters reach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewGalvoRiaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays out of this call and is done by addView below, so a true attachToParent with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_new_galvo_ria_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewGalvoRiaSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup's id, so a break reports the first missing view in this order;
    // if error_view and navbar are both absent, error_view is named.
    missingId: {
      id = R.id.error_view;
      android.view.View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.galvo_ria_list;
      // The generic lookup casts on assignment, so a view with this id that is not a RecyclerView
      // throws ClassCastException.
      androidx.recyclerview.widget.RecyclerView galvoRiaList = ViewBindings.findChildViewById(rootView, id);
      if (galvoRiaList == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      android.view.View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentNewGalvoRiaSettingsBinding(rootView, errorView, galvoRiaList, loadingLayout, navbar, swipeRefresh);
    }
    // Runs only after a break, turning the stored id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
