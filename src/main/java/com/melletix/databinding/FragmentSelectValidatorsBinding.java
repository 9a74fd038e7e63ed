/*
 * Exposes the fragment_select_validators layout as typed fields: a permission view, a recycler
 * view, a selected-members cell, and two included sub-layouts wrapped in their own binding types.
 * bind finds all five children by id under the root. Only after every lookup succeeds does it wrap
 * the loading and search bar views with LoadingBinding.bind and ViewSearchBarBinding.bind and pass
 * the results to the private constructor.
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

/** View binding for layout fragment_select_validators: the views its screen reads. */
public final class FragmentSelectValidatorsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View givePermission;

  /**
   * Holds a nested binding, not a View; its views are reached through this object.
   */
  @NonNull
  public final app.binding.LoadingBinding loading;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Nested binding built from the view found under search_bar.
   */
  @NonNull
  public final ViewSearchBarBinding searchBar;

  @NonNull
  public final com.melletix.bluerocket.view.contact.selectedmembers.SelectedMembersCell selected;

  /**
   * Takes the nested bindings already built, so the constructor itself performs no lookups.
   */
  private FragmentSelectValidatorsBinding(@NonNull View rootView, @NonNull android.view.View givePermission, @NonNull app.binding.LoadingBinding loading, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull ViewSearchBarBinding searchBar, @NonNull com.melletix.bluerocket.view.contact.selectedmembers.SelectedMembersCell selected) {
    this.rootView = rootView;
    this.givePermission = givePermission;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.selected = selected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectValidatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for inflation; attaching happens afterwards through addView, which
   * throws if attachToParent is true and parent is null.
   */
  @NonNull
  public static FragmentSelectValidatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_validators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectValidatorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.give_permission;
      android.view.View givePermission = ViewBindings.findChildViewById(rootView, id);
      if (givePermission == null) {
        break missingId;
      }

      // Found as a plain View because it is passed to LoadingBinding.bind rather than stored
      // directly.
      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      android.view.View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.selected;
      com.melletix.bluerocket.view.contact.selectedmembers.SelectedMembersCell selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The nested bind calls run only here, after all five ids are found, so a missing outer view
      // is always reported before the nested bindings are attempted.
      return new FragmentSelectValidatorsBinding(rootView, givePermission, app.binding.LoadingBinding.bind(loading), recyclerView, ViewSearchBarBinding.bind(searchBar), selected);
    }
    // id keeps the value of the failed lookup. For example, with no recycler_view, the message
    // names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
