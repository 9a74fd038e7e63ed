/*
 * Binds a list screen with a two-level nav bar, a RecyclerView and a SwipeRefreshLayout under a
 * RelativeLayout root. bind finds the three children by id in order and throws a
 * NullPointerException naming the first one missing. Otherwise it returns the filled holder.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * List layout with a Navbar
 */
public final class NavBarListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final RecyclerView recycler;

  /**
   * This SwipeRefreshLayout is a child found under R.id.swipeRefresh, separate from the
   * RelativeLayout root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private NavBarListBinding(
      @NonNull RelativeLayout rootView,
      @NonNull NavBar2Level navBar,
      @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBarListBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      // The nav bar's id is R.id.navbar, all lower case, while the field is navBar. A layout that
      // uses another id makes bind throw here before recycler is searched.
      id = R.id.navbar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new NavBarListBinding((RelativeLayout) rootView, navBar, recycler, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
