/*
 * Holds typed references to the events screen under a ConstraintLayout root: a CaptionRow banner,
 * a NavBar2Level, a ViewPager2 pager and a TabLayout. bind looks the four children up in a fixed
 * order and stops at the first absent one. The exception therefore names that view's resource ID
 * even when later views are missing too.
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
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.CaptionRow;

public final class EventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CaptionRow eventsClosureBanner;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  private EventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CaptionRow eventsClosureBanner, @NonNull NavBar2Level navbar,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.eventsClosureBanner = eventsClosureBanner;
    this.navbar = navbar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so it holds the ID that failed when control breaks out of the
    // labeled block.
    int id;
    missingId: {
      id = R.id.events_closure_banner;
      CaptionRow eventsClosureBanner = ViewBindings.findChildViewById(rootView, id);
      if (eventsClosureBanner == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null; the cast assumes a ConstraintLayout
      // root.
      return new EventsBinding((ConstraintLayout) rootView, eventsClosureBanner, navbar, pager,
          tabs);
    }
    // getResourceName turns the numeric ID into its package-qualified name. For example, an absent
    // tabs view yields a message ending in id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
