/*
 * Binds a ConstraintLayout screen made of a search bar, a RecyclerView list, a selected-members
 * cell, a CTAButton and an included loading layout. bind resolves the five children under an
 * inflated root in a fixed order. Two of them, loading and search_bar, are wrapped in their own
 * nested bindings as soon as they are found. The holder therefore exposes those layouts through
 * LoadingBinding and SearchContactsBinding instead of plain views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.contact.selectedmembers.SelectedMembersCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectedMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton givePermission;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding built from the view with id search_bar, rather than that view itself.
   */
  @NonNull
  public final SearchContactsBinding searchBar;

  @NonNull
  public final SelectedMembersCell selected;

  private SelectedMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CTAButton givePermission, @NonNull LoadingBinding loading,
      @NonNull RecyclerView recyclerView, @NonNull SearchContactsBinding searchBar,
      @NonNull SelectedMembersCell selected) {
    this.rootView = rootView;
    this.givePermission = givePermission;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedMembersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.give_permission;
      CTAButton givePermission = ViewBindings.findChildViewById(rootView, id);
      if (givePermission == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its root is found, so an exception from
      // LoadingBinding.bind surfaces before recycler_view, search_bar or selected are checked.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      SearchContactsBinding binding_searchBar = SearchContactsBinding.bind(searchBar);

      id = R.id.selected;
      SelectedMembersCell selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; the nested bindings are passed in place of the
      // raw loading and search bar views.
      return new SelectedMembersBinding((ConstraintLayout) rootView, givePermission, binding_loading,
          recyclerView, binding_searchBar, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
