/*
 * Wraps the fragment_money_tab layout, exposing fifteen child views (balance display, announcement
 * and action cells, navbar, swipe refresh, several plain views) as final fields. The inflate
 * overloads inflate the layout, optionally attach it, and hand the root to bind. bind resolves
 * every child in a fixed order and either builds the binding or throws naming the first id it
 * could not find, so a caller never sees a partly filled binding.
 */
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
  public final com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell idvStatusCard;

  @NonNull
  public final app.ui.card.MerchantFullCard inviteFriends;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.GamificationView mgmCard;

  /**
   * Typed as plain View, like requestFriend, addMoney and bankTransfer, so only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final android.view.View moneyOut;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.view.View requestFriend;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell walletEntryPoint;

  @NonNull
  public final com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell closureAnnouncement;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell dalneTec;

  @NonNull
  public final com.melletix.bluerocket.view.contentcards.Announcement brazeCard;

  @NonNull
  public final android.view.View addMoney;

  @NonNull
  public final android.view.View bankTransfer;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.WelcomeOrganicView organicWelcomeBox;

  /**
   * Private; instances come only from bind. Several parameters share a type (idvStatusCard and
   * closureAnnouncement, walletEntryPoint and dalneTec, four plain Views), so the argument order
   * in bind is what keeps each field on the right view.
   */
  private FragmentMoneyTabBinding(@NonNull View rootView, @NonNull com.melletix.view.amount_selector.AmountDisplayerView balance, @NonNull com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell idvStatusCard, @NonNull app.ui.card.MerchantFullCard inviteFriends, @NonNull com.melletix.presentation.home.tab.transactions.GamificationView mgmCard, @NonNull android.view.View moneyOut, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.view.View requestFriend, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull com.melletix.bluerocket.view.cells.ActionCell walletEntryPoint, @NonNull com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell closureAnnouncement, @NonNull com.melletix.bluerocket.view.cells.ActionCell dalneTec, @NonNull com.melletix.bluerocket.view.contentcards.Announcement brazeCard, @NonNull android.view.View addMoney, @NonNull android.view.View bankTransfer, @NonNull com.melletix.presentation.home.tab.transactions.WelcomeOrganicView organicWelcomeBox) {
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
    this.closureAnnouncement = closureAnnouncement;
    this.dalneTec = dalneTec;
    this.brazeCard = brazeCard;
    this.addMoney = addMoney;
    this.bankTransfer = bankTransfer;
    this.organicWelcomeBox = organicWelcomeBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoneyTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root is created without layout parameters
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoneyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so parent only shapes layout parameters; attaching
    // happens in addView below, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_money_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root directly means a layout missing any of the fifteen ids fails here,
    // at inflate time, not later when a field is used.
    return bind(root);
  }

  @NonNull
  public static FragmentMoneyTabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first so a break carries that id out of the block. Lookups run in
    // declaration order: a layout lacking both navbar and bank_transfer reports navbar, because it
    // is checked sixth and bank_transfer fourteenth.
    missingId: {
      id = R.id.balance;
      // findChildViewById is generic, so the result is cast to the local's type on assignment; a
      // view with id balance that is not an AmountDisplayerView fails with ClassCastException, not
      // with the missing-view exception.
      com.melletix.view.amount_selector.AmountDisplayerView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.idv_status_card;
      com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell idvStatusCard = ViewBindings.findChildViewById(rootView, id);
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
      com.melletix.bluerocket.view.cells.ActionCell walletEntryPoint = ViewBindings.findChildViewById(rootView, id);
      if (walletEntryPoint == null) {
        break missingId;
      }

      id = R.id.closure_announcement;
      com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell closureAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (closureAnnouncement == null) {
        break missingId;
      }

      id = R.id.dalne_tec;
      com.melletix.bluerocket.view.cells.ActionCell dalneTec = ViewBindings.findChildViewById(rootView, id);
      if (dalneTec == null) {
        break missingId;
      }

      id = R.id.braze_card;
      com.melletix.bluerocket.view.contentcards.Announcement brazeCard = ViewBindings.findChildViewById(rootView, id);
      if (brazeCard == null) {
        break missingId;
      }

      id = R.id.add_money;
      android.view.View addMoney = ViewBindings.findChildViewById(rootView, id);
      if (addMoney == null) {
        break missingId;
      }

      id = R.id.bank_transfer;
      android.view.View bankTransfer = ViewBindings.findChildViewById(rootView, id);
      if (bankTransfer == null) {
        break missingId;
      }

      id = R.id.organic_welcome_box;
      com.melletix.presentation.home.tab.transactions.WelcomeOrganicView organicWelcomeBox = ViewBindings.findChildViewById(rootView, id);
      if (organicWelcomeBox == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the arguments follow the
      // constructor's parameter order exactly.
      return new FragmentMoneyTabBinding(rootView, balance, idvStatusCard, inviteFriends, mgmCard, moneyOut, navbar, requestFriend, swipeRefresh, walletEntryPoint, closureAnnouncement, dalneTec, brazeCard, addMoney, bankTransfer, organicWelcomeBox);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
