/*
 * Binds fragment_generic_search_list and exposes its root with four children: a StatusView, a
 * RecyclerView, an InputLine search field and a SwipeRefreshLayout. bind looks up
 * empty_status_view, recycler, search and swipe_refresh in that order and builds the binding only
 * if each is found. The binding holds references only; nothing here sets adapters, listeners or
 * visibility.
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

/** View binding for layout fragment_generic_search_list: the views its screen reads. */
public final class FragmentGenericSearchListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.view.StatusView emptyStatusView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final com.melletix.bluerocket.view.input.InputLine search;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  private FragmentGenericSearchListBinding(@NonNull View rootView, @NonNull com.melletix.view.StatusView emptyStatusView, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull com.melletix.bluerocket.view.input.InputLine search, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyStatusView = emptyStatusView;
    this.recycler = recycler;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout params from the XML are not applied and it is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generic_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericSearchListBinding bind(@NonNull View rootView) {
    int id;
    // E.g. with search missing, the first two lookups succeed, id is R.id.search at the break,
    // swipe_refresh is not looked up, and the message names search.
    missingId: {
      id = R.id.empty_status_view;
      com.melletix.view.StatusView emptyStatusView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatusView == null) {
        break missingId;
      }

      id = R.id.recycler;
      // findChildViewById searches every level below the root, so these views are found however
      // deeply the layout nests them, for example recycler inside swipe_refresh.
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.search;
      com.melletix.bluerocket.view.input.InputLine search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentGenericSearchListBinding(rootView, emptyStatusView, recycler, search, swipeRefresh);
    }
    // Reached only by a break, when id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
