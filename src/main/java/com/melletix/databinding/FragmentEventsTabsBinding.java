/*
 * Gives the fragment_events_tabs screen a banner view, a NavBar2Level, a TabLayout and a
 * ViewPager2. Nothing here links tabs to pager; pairing them is left to the code that uses this
 * binding. inflate produces the tree and delegates to bind, which resolves each of the four IDs
 * and throws as soon as one is missing.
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

/** View binding for layout fragment_events_tabs: the views its screen reads. */
public final class FragmentEventsTabsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View eventsClosureBanner;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  private FragmentEventsTabsBinding(@NonNull View rootView, @NonNull android.view.View eventsClosureBanner, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.google.android.material.tabs.TabLayout tabs, @NonNull androidx.viewpager2.widget.ViewPager2 pager) {
    this.rootView = rootView;
    this.eventsClosureBanner = eventsClosureBanner;
    this.navbar = navbar;
    this.tabs = tabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout parameters from the parent.
    // It also keeps the returned view the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_events_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout lacking both this banner and the tabs reports only
      // events_closure_banner.
      id = R.id.events_closure_banner;
      android.view.View eventsClosureBanner = ViewBindings.findChildViewById(rootView, id);
      if (eventsClosureBanner == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      // A view under tabs that is not a TabLayout triggers ClassCastException at this assignment,
      // not the missing-ID exception.
      com.google.android.material.tabs.TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentEventsTabsBinding(rootView, eventsClosureBanner, navbar, tabs, pager);
    }
    // Only the first absent ID is reported; for example, with pager alone missing, the message
    // ends in id/pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
