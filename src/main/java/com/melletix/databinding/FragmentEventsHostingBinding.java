/*
 * Wraps the two views of fragment_events_hosting, a RecyclerView list and a SwipeRefreshLayout
 * swipeRefresh, which are read by ID once and then held in final fields. bind fails fast with a
 * NullPointerException if either ID is absent under the root, so holders are only created for
 * complete layouts.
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

/** View binding for layout fragment_events_hosting: the views its screen reads. */
public final class FragmentEventsHostingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  private FragmentEventsHostingBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView list, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsHostingBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent and no attaching, so layout attributes on the layout's
    // root are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsHostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the block below does so only on request, so bind receives the
    // layout's own root in both cases.
    View root = inflater.inflate(R.layout.fragment_events_hosting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsHostingBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, which the error path reports.
    int id;
    missingId: {
      id = R.id.list;
      androidx.recyclerview.widget.RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentEventsHostingBinding(rootView, list, swipeRefresh);
    }
    // Example: a tree with list but no swipe_refresh leaves id as R.id.swipe_refresh, and the
    // message ends in id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
