/*
 * Inflates fragment_activities_feed and binds three children of the root: an
 * InformationIllustration, a RecyclerView and a SwipeRefreshLayout. inflate builds and optionally
 * attaches the tree and then calls bind, which looks the three up in a fixed order; the first
 * absent one aborts with a NullPointerException naming its ID, so a returned holder always has
 * every field set.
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

/** View binding for layout fragment_activities_feed: the views its screen reads. */
public final class FragmentActivitiesFeedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.info_communication.InformationIllustration emptyState;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, so every instance carries non-null views from the same root.
   */
  private FragmentActivitiesFeedBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.info_communication.InformationIllustration emptyState, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitiesFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root; if the caller asked to attach, addView below
    // does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_activities_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitiesFeedBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so leaving this block by break means id names the
    // lookup that returned null.
    missingId: {
      id = R.id.empty_state;
      // A view found under this ID but of another class fails here with ClassCastException, not
      // with the missing-ID message.
      com.melletix.bluerocket.view.info_communication.InformationIllustration emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentActivitiesFeedBinding(rootView, emptyState, recycler, swipeRefresh);
    }
    // With empty_state found but recycler not, id is R.id.recycler, and the message ends with
    // :id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
