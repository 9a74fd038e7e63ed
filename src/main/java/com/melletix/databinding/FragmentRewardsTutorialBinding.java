/*
 * Wraps the fragment_rewards_tutorial layout in an object with its root, an action view, a
 * ViewPager2, a CarouselPagination and a nav bar. inflate creates the tree, and bind fills the
 * four references, checking each id in turn. The first absent id stops bind with an exception
 * naming it, so an instance is returned only when all four are present.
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

/** View binding for layout fragment_rewards_tutorial: the views its screen reads. */
public final class FragmentRewardsTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View action;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pages;

  @NonNull
  public final com.melletix.bluerocket.view.navigation.CarouselPagination pagination;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  /**
   * Stores the four views in final fields; reachable only through bind.
   */
  private FragmentRewardsTutorialBinding(@NonNull View rootView, @NonNull android.view.View action, @NonNull androidx.viewpager2.widget.ViewPager2 pages, @NonNull com.melletix.bluerocket.view.navigation.CarouselPagination pagination, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.pages = pages;
    this.pagination = pagination;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added to parent afterwards only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewards_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      android.view.View action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.pages;
      // pages must be a ViewPager2 or a subclass. A view of another class under R.id.pages throws
      // ClassCastException on this assignment instead of reaching the null check.
      androidx.viewpager2.widget.ViewPager2 pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.pagination;
      com.melletix.bluerocket.view.navigation.CarouselPagination pagination = ViewBindings.findChildViewById(rootView, id);
      if (pagination == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentRewardsTutorialBinding(rootView, action, pages, pagination, toolbar);
    }
    // The message is built from the resource name, so it ends in id/pagination when that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
