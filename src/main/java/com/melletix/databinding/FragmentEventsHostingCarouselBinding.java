/*
 * Binds fragment_events_hosting_carousel: a create_event view, a NavBar2Level, a ViewPager2
 * carousel and a CarouselPagination. The binding only finds and holds these views; it does not
 * connect the pager to the pagination or set any listener, so that wiring falls to whoever uses
 * the fields. bind looks up the four IDs in the order written and throws on the first absent one.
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

/** View binding for layout fragment_events_hosting_carousel: the views its screen reads. */
public final class FragmentEventsHostingCarouselBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View createEvent;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 carousel;

  @NonNull
  public final com.melletix.bluerocket.view.navigation.CarouselPagination pagination;

  private FragmentEventsHostingCarouselBinding(@NonNull View rootView, @NonNull android.view.View createEvent, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.viewpager2.widget.ViewPager2 carousel, @NonNull com.melletix.bluerocket.view.navigation.CarouselPagination pagination) {
    this.rootView = rootView;
    this.createEvent = createEvent;
    this.navbar = navbar;
    this.carousel = carousel;
    this.pagination = pagination;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsHostingCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsHostingCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is always the layout's root; attaching, if wanted,
    // happens next.
    View root = inflater.inflate(R.layout.fragment_events_hosting_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsHostingCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run create_event, navbar, carousel, pagination, which is not alphabetical. That
      // order decides which ID is reported when several are missing.
      id = R.id.create_event;
      android.view.View createEvent = ViewBindings.findChildViewById(rootView, id);
      if (createEvent == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.carousel;
      // The found view is cast to ViewPager2 through the generic return type. A view of another
      // class under this ID would throw ClassCastException here rather than fall to the missing-ID
      // path.
      androidx.viewpager2.widget.ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.pagination;
      com.melletix.bluerocket.view.navigation.CarouselPagination pagination = ViewBindings.findChildViewById(rootView, id);
      if (pagination == null) {
        break missingId;
      }

      return new FragmentEventsHostingCarouselBinding(rootView, createEvent, navbar, carousel, pagination);
    }
    // For example, with create_event absent, id is R.id.create_event and no other lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
