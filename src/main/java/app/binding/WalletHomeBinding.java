/*
 * Holds typed references to the wallet home screen under a LinearLayout root. bind resolves
 * sixteen children by resource ID in field order and also exposes the root itself as layout, so
 * layout and getRoot return one object. The lookups stop at the first null, and the shared id
 * variable lets one exception report it; a successful return means every field is non-null. Field
 * names mostly follow their IDs; dalneTec is the exception, read from R.id.auto_add_money.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell;
import com.melletix.bluerocket.view.contentcards.Announcement;
import com.melletix.bluerocket.view.group.GroupCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.title.Title;
import com.melletix.presentation.home.tab.transactions.GamificationView;
import com.melletix.presentation.home.tab.transactions.WelcomeOrganicView;
import com.melletix.view.amount_selector.AmountDisplayerView;

public final class WalletHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmallButton addMoney;

  /**
   * Read from R.id.auto_add_money, so a search by field name and a search by ID use different
   * words.
   */
  @NonNull
  public final ActionCell dalneTec;

  @NonNull
  public final AmountDisplayerView balance;

  @NonNull
  public final ActionCell bankTransfer;

  @NonNull
  public final Announcement brazeCard;

  /**
   * Same type as idvStatusCard; the two are told apart only by their IDs, closure_announcement and
   * idv_status_card.
   */
  @NonNull
  public final AccountInfoAnnouncementCell closureAnnouncement;

  /**
   * The root LinearLayout itself rather than a child, set by a cast in bind.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AccountInfoAnnouncementCell idvStatusCard;

  @NonNull
  public final ActionCell inviteFriends;

  @NonNull
  public final GamificationView mgmCard;

  @NonNull
  public final SmallButton moneyOut;

  @NonNull
  public final Title moreWaysAddMoney;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final WelcomeOrganicView organicWelcomeBox;

  @NonNull
  public final ActionCell requestFriend;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final GroupCell walletEntryPoint;

  /**
   * Takes the root first, then the seventeen views in field order. The call in bind must keep this
   * order because several parameters share a type: four ActionCell, two SmallButton and two
   * AccountInfoAnnouncementCell arguments. A swap would still compile yet bind the wrong view.
   */
  private WalletHomeBinding(@NonNull LinearLayout rootView, @NonNull SmallButton addMoney,
      @NonNull ActionCell dalneTec, @NonNull AmountDisplayerView balance,
      @NonNull ActionCell bankTransfer, @NonNull Announcement brazeCard,
      @NonNull AccountInfoAnnouncementCell closureAnnouncement, @NonNull LinearLayout layout,
      @NonNull AccountInfoAnnouncementCell idvStatusCard, @NonNull ActionCell inviteFriends,
      @NonNull GamificationView mgmCard, @NonNull SmallButton moneyOut,
      @NonNull Title moreWaysAddMoney, @NonNull NavBar2Level navbar,
      @NonNull WelcomeOrganicView organicWelcomeBox, @NonNull ActionCell requestFriend,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull GroupCell walletEntryPoint) {
    this.rootView = rootView;
    this.addMoney = addMoney;
    this.dalneTec = dalneTec;
    this.balance = balance;
    this.bankTransfer = bankTransfer;
    this.brazeCard = brazeCard;
    this.closureAnnouncement = closureAnnouncement;
    this.layout = layout;
    this.idvStatusCard = idvStatusCard;
    this.inviteFriends = inviteFriends;
    this.mgmCard = mgmCard;
    this.moneyOut = moneyOut;
    this.moreWaysAddMoney = moreWaysAddMoney;
    this.navbar = navbar;
    this.organicWelcomeBox = organicWelcomeBox;
    this.requestFriend = requestFriend;
    this.swipeRefresh = swipeRefresh;
    this.walletEntryPoint = walletEntryPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletHomeBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a view is absent the exception reports that view's ID.
    // For example, a layout missing money_out breaks at the tenth check and the message names
    // money_out.
    int id;
    missingId: {
      id = R.id.add_money;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the ID; that null is the only path to a break.
      SmallButton addMoney = ViewBindings.findChildViewById(rootView, id);
      if (addMoney == null) {
        break missingId;
      }

      id = R.id.auto_add_money;
      ActionCell dalneTec = ViewBindings.findChildViewById(rootView, id);
      if (dalneTec == null) {
        break missingId;
      }

      id = R.id.balance;
      AmountDisplayerView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.bank_transfer;
      ActionCell bankTransfer = ViewBindings.findChildViewById(rootView, id);
      if (bankTransfer == null) {
        break missingId;
      }

      id = R.id.braze_card;
      Announcement brazeCard = ViewBindings.findChildViewById(rootView, id);
      if (brazeCard == null) {
        break missingId;
      }

      id = R.id.closure_announcement;
      AccountInfoAnnouncementCell closureAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (closureAnnouncement == null) {
        break missingId;
      }

      // The root is cast here, between the sixth and seventh lookups. A root that is not a
      // LinearLayout throws ClassCastException at this point, but only when the first six children
      // were found.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.idv_status_card;
      AccountInfoAnnouncementCell idvStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (idvStatusCard == null) {
        break missingId;
      }

      id = R.id.invite_friends;
      ActionCell inviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriends == null) {
        break missingId;
      }

      id = R.id.mgm_card;
      GamificationView mgmCard = ViewBindings.findChildViewById(rootView, id);
      if (mgmCard == null) {
        break missingId;
      }

      id = R.id.money_out;
      SmallButton moneyOut = ViewBindings.findChildViewById(rootView, id);
      if (moneyOut == null) {
        break missingId;
      }

      id = R.id.more_ways_add_money;
      Title moreWaysAddMoney = ViewBindings.findChildViewById(rootView, id);
      if (moreWaysAddMoney == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.organic_welcome_box;
      WelcomeOrganicView organicWelcomeBox = ViewBindings.findChildViewById(rootView, id);
      if (organicWelcomeBox == null) {
        break missingId;
      }

      id = R.id.request_friend;
      ActionCell requestFriend = ViewBindings.findChildViewById(rootView, id);
      if (requestFriend == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // Looked up as a descendant like the others, so this SwipeRefreshLayout sits inside the root
      // rather than wrapping it.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.wallet_entry_point;
      GroupCell walletEntryPoint = ViewBindings.findChildViewById(rootView, id);
      if (walletEntryPoint == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameters; layout and the cast root are the same
      // object, passed twice.
      return new WalletHomeBinding((LinearLayout) rootView, addMoney, dalneTec, balance, bankTransfer, brazeCard, closureAnnouncement, layout, idvStatusCard, inviteFriends, mgmCard, moneyOut, moreWaysAddMoney, navbar, organicWelcomeBox, requestFriend, swipeRefresh, walletEntryPoint);
    }
    // Reached only through a break, when id still holds the ID of the failed lookup;
    // getResourceName expands it to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
