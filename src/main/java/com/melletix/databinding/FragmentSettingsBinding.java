/*
 * Exposes all 22 required views of the fragment_settings layout as typed final fields: profile
 * header texts and images, a scroll container and settings list container, account and settings
 * rows, a night-mode switch, referral and reward views, and a toolbar. A caller gets a holder
 * either by inflating through inflate, which always ends in bind, or by calling bind on a root it
 * already has. bind checks the children one by one under the root and returns a holder only when
 * every one is present. Otherwise it throws NullPointerException naming the first missing id.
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

/** View binding for layout fragment_settings: the views its screen reads. */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the layout's top view and may itself contain scrollContainer rather
   * than being it.
   */
  @NonNull
  private final View rootView;

  /**
   * This and several other fields are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final android.view.View businessAccount;

  @NonNull
  public final android.view.View cardsAndBankAccounts;

  @NonNull
  public final android.view.View logOut;

  @NonNull
  public final android.view.View myAccountDetails;

  /**
   * A SwitchCompat, so the screen can read and set its checked state directly.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat nightMode;

  @NonNull
  public final android.view.View profileVerification;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell promotions;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView qr;

  /**
   * Typed as a SmallButton from the bluerocket views package, unlike the plain View rows above it.
   */
  @NonNull
  public final com.melletix.bluerocket.view.buttons.SmallButton referrals;

  /**
   * The only InfoCell here; promotions and settings are ActionCell.
   */
  @NonNull
  public final com.melletix.bluerocket.view.cells.InfoCell rewards;

  /**
   * A NestedScrollView; the settings rows are found as its descendants by the same search from the
   * root.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollContainer;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell settings;

  /**
   * A LinearLayout, so children can be added to or removed from it in order.
   */
  @NonNull
  public final android.widget.LinearLayout settingsContainer;

  @NonNull
  public final android.widget.ImageView share;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.view.View transactionLimits;

  @NonNull
  public final android.widget.ImageView userAvatar;

  @NonNull
  public final android.widget.TextView userFullName;

  @NonNull
  public final android.widget.TextView username;

  @NonNull
  public final android.view.View usernameContainer;

  @NonNull
  public final android.widget.TextView usernameHeader;

  @NonNull
  public final android.widget.ImageView verificationBadge;

  /**
   * Arguments are positional and many share type View (businessAccount, cardsAndBankAccounts,
   * logOut and others), so a reordered call in bind would compile and bind the wrong view to a
   * field. Keep this list and the call in bind in the same order.
   */
  private FragmentSettingsBinding(@NonNull View rootView, @NonNull android.view.View businessAccount, @NonNull android.view.View cardsAndBankAccounts, @NonNull android.view.View logOut, @NonNull android.view.View myAccountDetails, @NonNull androidx.appcompat.widget.SwitchCompat nightMode, @NonNull android.view.View profileVerification, @NonNull com.melletix.bluerocket.view.cells.ActionCell promotions, @NonNull androidx.appcompat.widget.AppCompatTextView qr, @NonNull com.melletix.bluerocket.view.buttons.SmallButton referrals, @NonNull com.melletix.bluerocket.view.cells.InfoCell rewards, @NonNull androidx.core.widget.NestedScrollView scrollContainer, @NonNull com.melletix.bluerocket.view.cells.ActionCell settings, @NonNull android.widget.LinearLayout settingsContainer, @NonNull android.widget.ImageView share, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.view.View transactionLimits, @NonNull android.widget.ImageView userAvatar, @NonNull android.widget.TextView userFullName, @NonNull android.widget.TextView username, @NonNull android.view.View usernameContainer, @NonNull android.widget.TextView usernameHeader, @NonNull android.widget.ImageView verificationBadge) {
    this.rootView = rootView;
    this.businessAccount = businessAccount;
    this.cardsAndBankAccounts = cardsAndBankAccounts;
    this.logOut = logOut;
    this.myAccountDetails = myAccountDetails;
    this.nightMode = nightMode;
    this.profileVerification = profileVerification;
    this.promotions = promotions;
    this.qr = qr;
    this.referrals = referrals;
    this.rewards = rewards;
    this.scrollContainer = scrollContainer;
    this.settings = settings;
    this.settingsContainer = settingsContainer;
    this.share = share;
    this.toolbar = toolbar;
    this.transactionLimits = transactionLimits;
    this.userAvatar = userAvatar;
    this.userFullName = userFullName;
    this.username = username;
    this.usernameContainer = usernameContainer;
    this.usernameHeader = usernameHeader;
    this.verificationBadge = verificationBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root carries no container layout params.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the returned root is the layout view, not
   * the parent. The optional attach happens afterwards and needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All 22 lookups sit inside one labeled block. Any null breaks straight to the throw, so no
   * holder with a null field can be built. findChildViewById searches descendants of rootView, not
   * rootView itself.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks follow alphabetical field order; if both username_header and verification_badge are
      // missing, only username_header is reported.
      id = R.id.business_account;
      android.view.View businessAccount = ViewBindings.findChildViewById(rootView, id);
      if (businessAccount == null) {
        break missingId;
      }

      id = R.id.cards_and_bank_accounts;
      android.view.View cardsAndBankAccounts = ViewBindings.findChildViewById(rootView, id);
      if (cardsAndBankAccounts == null) {
        break missingId;
      }

      id = R.id.log_out;
      android.view.View logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.my_account_details;
      android.view.View myAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (myAccountDetails == null) {
        break missingId;
      }

      // Typed lookups return the declared type with no checked cast here, so a view of another
      // type under this id would fail at this point at run time.
      id = R.id.night_mode;
      androidx.appcompat.widget.SwitchCompat nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }

      id = R.id.profile_verification;
      android.view.View profileVerification = ViewBindings.findChildViewById(rootView, id);
      if (profileVerification == null) {
        break missingId;
      }

      id = R.id.promotions;
      com.melletix.bluerocket.view.cells.ActionCell promotions = ViewBindings.findChildViewById(rootView, id);
      if (promotions == null) {
        break missingId;
      }

      id = R.id.qr;
      androidx.appcompat.widget.AppCompatTextView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.referrals;
      com.melletix.bluerocket.view.buttons.SmallButton referrals = ViewBindings.findChildViewById(rootView, id);
      if (referrals == null) {
        break missingId;
      }

      id = R.id.rewards;
      com.melletix.bluerocket.view.cells.InfoCell rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      androidx.core.widget.NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings;
      com.melletix.bluerocket.view.cells.ActionCell settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_container;
      android.widget.LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.share;
      android.widget.ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transaction_limits;
      android.view.View transactionLimits = ViewBindings.findChildViewById(rootView, id);
      if (transactionLimits == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      android.widget.ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_full_name;
      android.widget.TextView userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      id = R.id.username;
      android.widget.TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_container;
      android.view.View usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      id = R.id.username_header;
      android.widget.TextView usernameHeader = ViewBindings.findChildViewById(rootView, id);
      if (usernameHeader == null) {
        break missingId;
      }

      id = R.id.verification_badge;
      android.widget.ImageView verificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (verificationBadge == null) {
        break missingId;
      }

      // Reached only when all 22 views were found.
      return new FragmentSettingsBinding(rootView, businessAccount, cardsAndBankAccounts, logOut, myAccountDetails, nightMode, profileVerification, promotions, qr, referrals, rewards, scrollContainer, settings, settingsContainer, share, toolbar, transactionLimits, userAvatar, userFullName, username, usernameContainer, usernameHeader, verificationBadge);
    }
    // id still holds the failed lookup, and getResourceName turns it into a full name ending in
    // id/ and the entry, for example id/log_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
