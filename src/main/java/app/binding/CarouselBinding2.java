/*
 * Gives typed access to a ConstraintLayout screen made of a ViewPager2, a pagination indicator, a
 * call-to-action button and a two-level nav bar. bind is the only way to build it: it searches the
 * given root for each child in turn and returns the wrapper only when all four are present.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.navigation.CarouselPagination;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CarouselBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CTAButton action;

  public final ViewPager2 pages;

  public final CarouselPagination pagination;

  public final NavBar2Level toolbar;

  private CarouselBinding2(ConstraintLayout rootView, CTAButton action, ViewPager2 pages,
      CarouselPagination pagination, NavBar2Level toolbar) {
    this.rootView = rootView;
    this.action = action;
    this.pages = pages;
    this.pagination = pagination;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the ConstraintLayout itself, not a parent of it, because the children are
   * searched below it and it is cast for getRoot. A view whose id matches but whose class differs
   * fails its cast rather than reaching the message below.
   */
  public static CarouselBinding2 bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.action;
      CTAButton action = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.pages;
      ViewPager2 pages = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.pagination;
      CarouselPagination pagination = (CarouselPagination) ViewBindings.findChildViewById(rootView, id);
      if (pagination == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CarouselBinding2((ConstraintLayout) rootView, action, pages, pagination, toolbar);
    }
    // Runs only after a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
