/*
 * Binds the fragment_subscriptions_main layout to a SwipeRefreshLayout, a NavBar2Level toolbar and
 * a RecyclerView. inflate creates the tree, and bind looks up swipe_refresh, toolbar and recycler
 * in that order. bind constructs the holder only when all three are found; otherwise it throws
 * with the first missing id's name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_subscriptions_main: the views its screen reads. */
public final class FragmentSubscriptionsMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The ids swipe_refresh and recycler also appear in the subscriptions detail binding. Each
   * binding resolves them only under its own rootView, so the two screens never share these views.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  private FragmentSubscriptionsMainBinding(@NonNull View rootView, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull androidx.recyclerview.widget.RecyclerView recycler) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, because attaching is deferred to addView below. A
    // true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscriptions_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First lookup, so a missing swipe_refresh is reported even if toolbar and recycler are also
      // missing.
      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new FragmentSubscriptionsMainBinding(rootView, swipeRefresh, toolbar, recycler);
    }
    // id holds the last id tried, for example R.id.recycler when only recycler is absent, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
