package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melletix.R;
import com.melletix.view.StatusView;

public final class RecyclerStatusBinding implements androidx.viewbinding.ViewBinding {
  private final View rootView;

  public final RecyclerView recycler;

  public final StatusView status;

  public final SwipeRefreshLayout swipeRefresh;

  private RecyclerStatusBinding(View rootView, RecyclerView recycler, StatusView status,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.status = status;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is checked first because inflate(int, ViewGroup) attaches the inflated views to it and
   * bind then searches it. There is no attachToParent choice.
   */
  public static RecyclerStatusBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_single_selection, parent);
    return bind(parent);
  }

  public static RecyclerStatusBinding bind(View rootView) {
    int id;
    missingId: {
      // The order recycler, status, swipe_refresh decides which id the error names when several
      // are absent.
      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.status;
      StatusView status = (StatusView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View holding the three ids is accepted as root.
      return new RecyclerStatusBinding(rootView, recycler, status, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
