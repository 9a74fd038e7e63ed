package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_money_tab: the views its screen reads. */
public final class FragmentMoneyTabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.view.amount_selector.AmountDisplayerView balance;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.GamificationView idvStatusCard;

  @NonNull
  public final app.ui.card.MerchantFullCard inviteFriends;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.GamificationView mgmCard;

  @NonNull
  public final android.view.View moneyOut;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.view.View requestFriend;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final android.view.View walletEntryPoint;

  private FragmentMoneyTabBinding(@NonNull View rootView, @NonNull com.melletix.view.amount_selector.AmountDisplayerView balance, @NonNull com.melletix.presentation.home.tab.transactions.GamificationView idvStatusCard, @NonNull app.ui.card.MerchantFullCard inviteFriends, @NonNull com.melletix.presentation.home.tab.transactions.GamificationView mgmCard, @NonNull android.view.View moneyOut, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.view.View requestFriend, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull android.view.View walletEntryPoint) {
    this.rootView = rootView;
    this.balance = balance;
    this.idvStatusCard = idvStatusCard;
    this.inviteFriends = inviteFriends;
    this.mgmCard = mgmCard;
    this.moneyOut = moneyOut;
    this.navbar = navbar;
    this.requestFriend = requestFriend;
    this.swipeRefresh = swipeRefresh;
    this.walletEntryPoint = walletEntryPoint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoneyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoneyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_money_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoneyTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balance;
      com.melletix.view.amount_selector.AmountDisplayerView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.idv_status_card;
      com.melletix.presentation.home.tab.transactions.GamificationView idvStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (idvStatusCard == null) {
        break missingId;
      }

      id = R.id.invite_friends;
      app.ui.card.MerchantFullCard inviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriends == null) {
        break missingId;
      }

      id = R.id.mgm_card;
      com.melletix.presentation.home.tab.transactions.GamificationView mgmCard = ViewBindings.findChildViewById(rootView, id);
      if (mgmCard == null) {
        break missingId;
      }

      id = R.id.money_out;
      android.view.View moneyOut = ViewBindings.findChildViewById(rootView, id);
      if (moneyOut == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.request_friend;
      android.view.View requestFriend = ViewBindings.findChildViewById(rootView, id);
      if (requestFriend == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.wallet_entry_point;
      android.view.View walletEntryPoint = ViewBindings.findChildViewById(rootView, id);
      if (walletEntryPoint == null) {
        break missingId;
      }

      return new FragmentMoneyTabBinding(rootView, balance, idvStatusCard, inviteFriends, mgmCard, moneyOut, navbar, requestFriend, swipeRefresh, walletEntryPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
