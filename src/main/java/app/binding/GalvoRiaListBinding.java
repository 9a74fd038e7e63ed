package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.StatusView;

public final class GalvoRiaListBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final StatusView errorView;

  public final ProgressBar loading;

  public final FrameLayout loadingLayout;

  public final NavBar2Level navBar;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Filled from R.id.galvoria_container, an id not named after this field.
   */
  public final RecyclerView galvoRiaList;

  private GalvoRiaListBinding(ConstraintLayout rootView, StatusView errorView,
      ProgressBar loading, FrameLayout loadingLayout, NavBar2Level navBar,
      SwipeRefreshLayout swipeRefresh, RecyclerView galvoRiaList) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.navBar = navBar;
    this.swipeRefresh = swipeRefresh;
    this.galvoRiaList = galvoRiaList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens only after all six lookups succeed, so a
   * missing child is reported before a wrong root type.
   */
  public static GalvoRiaListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.error_view;
      StatusView errorView = (StatusView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // R.id.navbar is also used by InfoCellsBinding. Each lookup searches only below rootView, so
      // the same id in another layout does not clash.
      id = R.id.navbar;
      NavBar2Level navBar = (NavBar2Level) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.galvoria_container;
      RecyclerView galvoRiaList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (galvoRiaList == null) {
        break missingId;
      }

      return new GalvoRiaListBinding((ConstraintLayout) rootView, errorView, loading, loadingLayout, navBar, swipeRefresh, galvoRiaList);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
