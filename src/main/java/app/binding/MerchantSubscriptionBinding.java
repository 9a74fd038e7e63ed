/*
 * Holds typed references for the merchant subscription screen, whose root is a CoordinatorLayout:
 * a RecyclerView, a MerchantHead, a SwipeRefreshLayout and a Title. The private constructor only
 * stores what bind hands it. bind builds an instance only once every child has been found, so no
 * public field is null on a returned binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.heads.MerchantHead;
import com.melletix.bluerocket.view.title.Title;

public final class MerchantSubscriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MerchantHead subscriptionInfo;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Title titleDate;

  private MerchantSubscriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recycler, @NonNull MerchantHead subscriptionInfo,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Title titleDate) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.subscriptionInfo = subscriptionInfo;
    this.swipeRefresh = swipeRefresh;
    this.titleDate = titleDate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantSubscriptionBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup. It is assigned before any break, which lets the code
    // after the block read it for the message.
    int id;
    missingId: {
      id = R.id.recycler;
      // findChildViewById searches the root's descendants, so each of these views must sit inside
      // the inflated layout rather than be the root itself.
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.subscription_info;
      MerchantHead subscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_date;
      Title titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      return new MerchantSubscriptionBinding((CoordinatorLayout) rootView, recycler,
          subscriptionInfo, swipeRefresh, titleDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
