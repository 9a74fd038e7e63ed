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
  public final androidx.recyclerview.widget.RecyclerView pager;

  @NonNull
  public final android.view.View tabs;

  private FragmentEventsTabsBinding(@NonNull View rootView, @NonNull android.view.View eventsClosureBanner, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.recyclerview.widget.RecyclerView pager, @NonNull android.view.View tabs) {
    this.rootView = rootView;
    this.eventsClosureBanner = eventsClosureBanner;
    this.navbar = navbar;
    this.pager = pager;
    this.tabs = tabs;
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

      id = R.id.pager;
      androidx.recyclerview.widget.RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      android.view.View tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentEventsTabsBinding(rootView, eventsClosureBanner, navbar, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
