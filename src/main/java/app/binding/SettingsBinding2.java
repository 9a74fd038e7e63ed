/*
 * Declares the view holder for a settings screen. It has a toolbar with a title and QR text, and a
 * scrolling container with the user's avatar, names and verification badge. Below these are a
 * share icon, a referrals button, a rewards info cell and a column of nine action cells. The
 * subclass supplies all twenty-five views through the constructor. The two static bind methods
 * attach the holder to a view already inflated from the fragment_settings layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.cells.InfoCell;

public abstract class SettingsBinding2 extends ViewDataBinding {
  @NonNull
  public final ActionCell businessAccount;

  @NonNull
  public final ActionCell cardsAndBankAccounts;

  /**
   * SettingsBindingImpl fills this with bindings[0], the layout root, so this field holds the
   * whole screen's RelativeLayout.
   */
  @NonNull
  public final RelativeLayout detailsBirthDateWrapper;

  @NonNull
  public final ActionCell logOut;

  @NonNull
  public final ActionCell myAccountDetails;

  @NonNull
  public final ActionCell nightMode;

  @NonNull
  public final ActionCell profileVerification;

  @NonNull
  public final ActionCell promotions;

  @NonNull
  public final AppCompatTextView qr;

  @NonNull
  public final SmallButton referrals;

  @NonNull
  public final InfoCell rewards;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ActionCell settings;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ActionCell transactionLimits;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userFullName;

  @NonNull
  public final LinearLayout userNameContainer;

  @NonNull
  public final TextView userUsername;

  @NonNull
  public final LinearLayout usernameContainer;

  @NonNull
  public final TextView usernameHeader;

  @NonNull
  public final ImageView verificationBadge;

  /**
   * Nine parameters are ActionCell, and several others repeat TextView, LinearLayout or ImageView,
   * so the compiler cannot catch most swapped arguments. The order follows the field names
   * alphabetically, not the layout.
   */
  protected SettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ActionCell businessAccount, ActionCell cardsAndBankAccounts,
      RelativeLayout detailsBirthDateWrapper, ActionCell logOut, ActionCell myAccountDetails,
      ActionCell nightMode, ActionCell profileVerification, ActionCell promotions,
      AppCompatTextView qr, SmallButton referrals, InfoCell rewards,
      NestedScrollView scrollContainer, ActionCell settings, LinearLayout settingsContainer,
      ImageView share, TextView title, Toolbar toolbar, ActionCell transactionLimits,
      ImageView userAvatar, TextView userFullName, LinearLayout userNameContainer,
      TextView userUsername, LinearLayout usernameContainer, TextView usernameHeader,
      ImageView verificationBadge) {
    // _localFieldCount is forwarded unchanged; SettingsBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.businessAccount = businessAccount;
    this.cardsAndBankAccounts = cardsAndBankAccounts;
    this.detailsBirthDateWrapper = detailsBirthDateWrapper;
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
    this.title = title;
    this.toolbar = toolbar;
    this.transactionLimits = transactionLimits;
    this.userAvatar = userAvatar;
    this.userFullName = userFullName;
    this.userNameContainer = userNameContainer;
    this.userUsername = userUsername;
    this.usernameContainer = usernameContainer;
    this.usernameHeader = usernameHeader;
    this.verificationBadge = verificationBadge;
  }

  @NonNull
  public static SettingsBinding2 bind(@NonNull View view) {
    // Uses the process-wide default DataBindingComponent, which is null unless one has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsBinding2 bind(@NonNull View view, @Nullable Object component) {
    // Hands off to the library's layout-aware bind with fragment_settings, which creates the
    // binding class registered for that layout. The cast assumes that class is a SettingsBinding2.
    return (SettingsBinding2)bind(component, view, com.melletix.R.layout.fragment_settings);
  }
}
