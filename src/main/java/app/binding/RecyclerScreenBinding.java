/*
 * Binds a list screen whose FrameLayout root holds a nav bar, a RecyclerView, a status view and a
 * SwipeRefreshLayout. bind casts the root first, then looks up the four children in order. It
 * passes the same root object both as the root and as the content field. A missing child throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.StatusView;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is always the same object as rootView, so any state set through content or through
   * getRoot affects one single view.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StatusView status;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private RecyclerScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull NavBar2Level navbar, @NonNull RecyclerView recycler, @NonNull StatusView status,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.content = content;
    this.navbar = navbar;
    this.recycler = recycler;
    this.status = status;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // The root view itself also serves as the content frame.
    FrameLayout content = (FrameLayout) rootView;

    // Each lookup records its id so the first missing view can be named.
    int id;
    // Because the root was already cast, a non-FrameLayout root fails with ClassCastException
    // before these lookups run. Otherwise, the first lookup that returns null breaks out with its
    // id.
    missingId: {
      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.status;
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // content fills both the root and the content parameters, which is why getRoot and content
      // return the same instance.
      return new RecyclerScreenBinding(content, content, navbar, recycler, status, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
