/*
 * Binds the fragment_subscriptions_detail layout to a RecyclerView, a MerchantHead and a
 * SwipeRefreshLayout. Both inflate overloads end in bind, which finds recycler, subscription_info
 * and swipe_refresh in that order. The holder is built only when all three exist; otherwise the
 * first missing id is named in a thrown NullPointerException.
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

/** View binding for layout fragment_subscriptions_detail: the views its screen reads. */
public final class FragmentSubscriptionsDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final com.melletix.bluerocket.view.heads.MerchantHead subscriptionInfo;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  private FragmentSubscriptionsDetailBinding(@NonNull View rootView, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull com.melletix.bluerocket.view.heads.MerchantHead subscriptionInfo, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.subscriptionInfo = subscriptionInfo;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for root, because attachment is deferred to addView
    // below. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscriptions_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recycler is checked first, so a layout lacking it reports recycler even if the other two
      // are also absent.
      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.subscription_info;
      com.melletix.bluerocket.view.heads.MerchantHead subscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The private constructor is called only here, so every instance has passed all three null
      // checks.
      return new FragmentSubscriptionsDetailBinding(rootView, recycler, subscriptionInfo, swipeRefresh);
    }
    // id is whichever of the three lookups failed; getResourceName converts it to a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
