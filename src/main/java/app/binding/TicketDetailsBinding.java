/*
 * Binds a ticket details screen rooted in a ConstraintLayout, exposing nine required descendants:
 * a paged carousel and its pagination, an event image, a loading indicator inside its own layout,
 * a navigation bar, a list with its title, and an inner tickets layout. bind tries each id in a
 * fixed order and stops at the first one absent, throwing a NullPointerException that names it by
 * resource name. Fields are final and set once in the private constructor, so a binding never
 * changes which views it points to.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.navigation.CarouselPagination;
import com.melletix.bluerocket.view.title.Title;

public final class TicketDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final CarouselPagination carouselPagination;

  @NonNull
  public final ImageView eventImage;

  /**
   * Here the loading id resolves to a ProgressBar, so the view carrying it must be a ProgressBar
   * or a subclass.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final RecyclerView ticketDetails;

  @NonNull
  public final Title ticketDetailsTitle;

  @NonNull
  public final ConstraintLayout ticketsLayout;

  private TicketDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 carousel,
      @NonNull CarouselPagination carouselPagination, @NonNull ImageView eventImage,
      @NonNull ProgressBar loading, @NonNull FrameLayout loadingLayout,
      @NonNull NavBar2Level navbar, @NonNull RecyclerView ticketDetails,
      @NonNull Title ticketDetailsTitle, @NonNull ConstraintLayout ticketsLayout) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.carouselPagination = carouselPagination;
    this.eventImage = eventImage;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.navbar = navbar;
    this.ticketDetails = ticketDetails;
    this.ticketDetailsTitle = ticketDetailsTitle;
    this.ticketsLayout = ticketsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The carousel is checked first; if it is missing, no other lookup runs and the error names
      // carousel.
      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.carousel_pagination;
      CarouselPagination carouselPagination = ViewBindings.findChildViewById(rootView, id);
      if (carouselPagination == null) {
        break missingId;
      }

      id = R.id.event_image;
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.loading;
      // The loaded view is cast to ProgressBar on assignment, so a different class under this id
      // throws ClassCastException instead of reaching the error path.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // loadingLayout and loading are looked up separately, and both must exist regardless of
      // whether one sits inside the other.
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.ticket_details;
      RecyclerView ticketDetails = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetails == null) {
        break missingId;
      }

      id = R.id.ticket_details_title;
      Title ticketDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tickets_layout;
      // Searched beneath the root, so ticketsLayout is a different ConstraintLayout from the root
      // even though the types match.
      ConstraintLayout ticketsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketsLayout == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups pass; a root of another class throws
      // ClassCastException at this point.
      return new TicketDetailsBinding((ConstraintLayout) rootView, carousel, carouselPagination,
          eventImage, loading, loadingLayout, navbar, ticketDetails, ticketDetailsTitle,
          ticketsLayout);
    }
    // Converts the failing id to its resource name for the message; an unknown id makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order appears in the message; later ids are never
    // tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
