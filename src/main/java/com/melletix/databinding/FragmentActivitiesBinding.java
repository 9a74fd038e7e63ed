/*
 * Inflates fragment_activities and binds a NavBar2Level, a ViewPager2 and a TabLayout under the
 * root. bind looks up nav_bar, pager and tabs in that order and returns a holder only if all three
 * are found, otherwise throwing with the first missing ID; inflate always ends by calling bind.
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

/** View binding for layout fragment_activities: the views its screen reads. */
public final class FragmentActivitiesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  /**
   * Called only from bind with views already checked non-null; the fields are final, so a holder
   * never points at a different tree later.
   */
  private FragmentActivitiesBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull com.google.android.material.tabs.TabLayout tabs) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_bar;
      // Lookups search below the root only; if the layout held two views with ID nav_bar, the
      // first reached through the root's children in order would be taken.
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      com.google.android.material.tabs.TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentActivitiesBinding(rootView, navBar, pager, tabs);
    }
    // If nav_bar and pager exist but tabs does not, id is R.id.tabs when the block is left, and
    // the exception message ends with :id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
