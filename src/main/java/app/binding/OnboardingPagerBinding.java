/*
 * Holds typed references to an onboarding pager screen under a ConstraintLayout root: a
 * NavBar2Level, a SmallButton, a ViewPager2 and a TabLayout bound from R.id.tab_dots. bind
 * resolves the four children by ID and throws a NullPointerException naming the first one it
 * cannot find. The container field is the root itself, so getRoot and container return the same
 * object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class OnboardingPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final SmallButton next;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabDots;

  private OnboardingPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull NavBar2Level navbar, @NonNull SmallButton next,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.container = container;
    this.navbar = navbar;
    this.next = next;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as the container. This cast runs first, so a root of another type throws
      // ClassCastException before any child lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.next;
      SmallButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Checked last, so when both pager and tab_dots are absent, the message names pager, the
      // earlier one.
      id = R.id.tab_dots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      return new OnboardingPagerBinding((ConstraintLayout) rootView, container, navbar, next, pager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
