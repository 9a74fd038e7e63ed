/*
 * Holds typed references to a carousel screen under a LinearLayout root: a ViewPager2, a
 * CarouselPagination, a SmallButton and a NavBar2Level. The constructor is private, so bind is the
 * only way to get an instance. bind looks each child up by resource ID and either returns a
 * binding with every field set or throws. getRoot returns the same root view that was passed to
 * bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.navigation.CarouselPagination;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final CarouselPagination pagination;

  @NonNull
  public final SmallButton createEvent;

  @NonNull
  public final NavBar2Level navbar;

  private CarouselBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 carousel,
      @NonNull CarouselPagination pagination, @NonNull SmallButton createEvent,
      @NonNull NavBar2Level navbar) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.pagination = pagination;
    this.createEvent = createEvent;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the ID that was absent, which
    // lets one throw site name any of the four views.
    int id;
    missingId: {
      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.carousel_pagination;
      CarouselPagination pagination = ViewBindings.findChildViewById(rootView, id);
      if (pagination == null) {
        break missingId;
      }

      id = R.id.create_event;
      SmallButton createEvent = ViewBindings.findChildViewById(rootView, id);
      if (createEvent == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast assumes the layout root is a
      // LinearLayout; any other root type ends in ClassCastException, not in the missing-view
      // error.
      return new CarouselBinding((LinearLayout) rootView, carousel, pagination, createEvent,
          navbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
