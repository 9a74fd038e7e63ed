/*
 * Exposes the seven views of the fragment_tickets_qr layout as typed final fields: a ViewPager2
 * carousel with its pagination view, an event image, a loading layout, a nav bar, and a ticket
 * details list with its title. Layout inflation and view lookup are split between inflate and
 * bind. inflate creates the root and bind resolves each child by id, so bind can also be used on a
 * root inflated elsewhere. A holder exists only when all seven views were found; otherwise bind
 * throws naming the first missing id.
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

/** View binding for layout fragment_tickets_qr: the views its screen reads. */
public final class FragmentTicketsQrBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ViewPager2, which pages content through an adapter that a caller sets on it.
   */
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 carousel;

  /**
   * Found independently of carousel; nothing in this binding links the two, so any syncing between
   * them is left to the caller.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navigation.CarouselPagination carouselPagination;

  @NonNull
  public final android.widget.ImageView eventImage;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final android.view.View loadingLayout;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  /**
   * A RecyclerView that shows nothing until a caller sets an adapter and, usually, a layout
   * manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView ticketDetails;

  @NonNull
  public final com.melletix.bluerocket.view.title.Title ticketDetailsTitle;

  /**
   * Parameters follow the alphabetical field order used in bind; keep the call there in step when
   * adding or removing a view.
   */
  private FragmentTicketsQrBinding(@NonNull View rootView, @NonNull androidx.viewpager2.widget.ViewPager2 carousel, @NonNull com.melletix.bluerocket.view.navigation.CarouselPagination carouselPagination, @NonNull android.widget.ImageView eventImage, @NonNull android.view.View loadingLayout, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.recyclerview.widget.RecyclerView ticketDetails, @NonNull com.melletix.bluerocket.view.title.Title ticketDetailsTitle) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.carouselPagination = carouselPagination;
    this.eventImage = eventImage;
    this.loadingLayout = loadingLayout;
    this.navbar = navbar;
    this.ticketDetails = ticketDetails;
    this.ticketDetailsTitle = ticketDetailsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Neither a parent nor attachment is used, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentTicketsQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate always passes false to the inflater and attaches separately, so the returned root is
   * the layout view; attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static FragmentTicketsQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tickets_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, so ids that appear only on rootView
   * itself are not found.
   */
  @NonNull
  public static FragmentTicketsQrBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null. If carousel is missing, none of the later six are looked
      // up.
      id = R.id.carousel;
      androidx.viewpager2.widget.ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.carousel_pagination;
      com.melletix.bluerocket.view.navigation.CarouselPagination carouselPagination = ViewBindings.findChildViewById(rootView, id);
      if (carouselPagination == null) {
        break missingId;
      }

      id = R.id.event_image;
      android.widget.ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      android.view.View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.ticket_details;
      androidx.recyclerview.widget.RecyclerView ticketDetails = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetails == null) {
        break missingId;
      }

      id = R.id.ticket_details_title;
      com.melletix.bluerocket.view.title.Title ticketDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetailsTitle == null) {
        break missingId;
      }

      return new FragmentTicketsQrBinding(rootView, carousel, carouselPagination, eventImage, loadingLayout, navbar, ticketDetails, ticketDetailsTitle);
    }
    // id is the last assigned lookup. For example, a layout lacking ticket_details_title gets a
    // message whose resource name ends in id/ticket_details_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
