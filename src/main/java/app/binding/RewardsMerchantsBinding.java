/*
 * Binds a merchants list screen: a RecyclerView, a swipe-to-refresh layout and a toolbar under a
 * constraint-layout root. bind finds the three children in order and throws a NullPointerException
 * naming the first one that is absent, so a constructed binding never holds a null view.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class RewardsMerchantsBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final RecyclerView rewardsMerchants;

  public final SwipeRefreshLayout swipeRefresh;

  public final NavBar2Level toolbar;

  private RewardsMerchantsBinding(ConstraintLayout root, RecyclerView rewardsMerchants,
      SwipeRefreshLayout swipeRefresh, NavBar2Level toolbar) {
    this.root = root;
    this.rewardsMerchants = rewardsMerchants;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static RewardsMerchantsBinding bind(View rootView) {
    int id;
    // On a null lookup, control breaks past the return to the throw. For example, with
    // rewards_merchants present and swipe_refresh missing, id is left at swipe_refresh and toolbar
    // is never searched.
    missingId: {
      id = R.id.rewards_merchants;
      RecyclerView rewardsMerchants = ViewBindings.findChildViewById(rootView, id);
      if (rewardsMerchants == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RewardsMerchantsBinding((ConstraintLayout) rootView, rewardsMerchants,
          swipeRefresh, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
