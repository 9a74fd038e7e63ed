/*
 * Wraps the fragment_rewards_total_earned layout in an object with its root, a RecyclerView, a
 * SwipeRefreshLayout and a nav bar. The inflate overloads produce the tree, and bind resolves the
 * three ids in order. It returns a fully populated instance or throws for the first id it cannot
 * find.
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

/** View binding for layout fragment_rewards_total_earned: the views its screen reads. */
public final class FragmentRewardsTotalEarnedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentRewardsTotalEarnedBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsTotalEarnedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root's own layout_ attributes are then not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsTotalEarnedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards_total_earned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsTotalEarnedBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that was missing. For
    // example, it holds R.id.swipe_refresh if recycler was found but swipe_refresh was not.
    int id;
    missingId: {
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

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when recycler, swipeRefresh and toolbar were all found.
      return new FragmentRewardsTotalEarnedBinding(rootView, recycler, swipeRefresh, toolbar);
    }
    // Converts the id to its package:id/entry name. The exception ends bind, so no instance is
    // created for a layout that lacks one of the three views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
