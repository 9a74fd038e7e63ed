/*
 * Binds a screen made of a navigation bar, a tab strip and a ViewPager2 under a constraint-layout
 * root. bind looks up the navbar, pager and tabs ids in that order and returns a binding only if
 * all three exist.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class TabbedPagerBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final NavBar2Level navBar;

  public final ViewPager2 pager;

  public final TabLayout tabs;

  private TabbedPagerBinding(ConstraintLayout root, NavBar2Level navBar, ViewPager2 pager,
      TabLayout tabs) {
    this.root = root;
    this.navBar = navBar;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static TabbedPagerBinding bind(View rootView) {
    int id;
    // A missing view breaks to the throw with id at the failed lookup. For example, if there is no
    // tabs view, the message ends in id/tabs after navbar and pager were found.
    missingId: {
      id = R.id.navbar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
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

      return new TabbedPagerBinding((ConstraintLayout) rootView, navBar, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
