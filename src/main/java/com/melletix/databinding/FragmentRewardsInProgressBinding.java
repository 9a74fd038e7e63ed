/*
 * Wraps the fragment_rewards_in_progress layout in an object holding its root, a RecyclerView, a
 * SwipeRefreshLayout and a nav bar typed as NavBar2Level. Callers get an instance from an inflate
 * overload or from bind on an existing tree. bind resolves the three ids one after another and
 * throws on the first that is absent, so all three fields are set whenever an instance exists.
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

/** View binding for layout fragment_rewards_in_progress: the views its screen reads. */
public final class FragmentRewardsInProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView inProgressList;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentRewardsInProgressBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView inProgressList, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.inProgressList = inProgressList;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent shape the LayoutParams while leaving the
    // decision to add the root to attachToParent.
    View root = inflater.inflate(R.layout.fragment_rewards_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsInProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.in_progress_list;
      // The lookup searches rootView's descendants, so an id placed only on rootView itself would
      // not be found and would end bind here.
      androidx.recyclerview.widget.RecyclerView inProgressList = ViewBindings.findChildViewById(rootView, id);
      if (inProgressList == null) {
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

      return new FragmentRewardsInProgressBinding(rootView, inProgressList, swipeRefresh, toolbar);
    }
    // A NullPointerException is thrown rather than null returned, so bind's result can be used
    // without a null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
