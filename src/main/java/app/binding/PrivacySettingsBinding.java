/*
 * Binds a RelativeLayout settings screen made of several parts: a nav bar used as the toolbar, a
 * header, three title-and-visibility text pairs, a switch, a card for blocked users and an
 * included loading layout. bind finds each child under an inflated root in a fixed order and
 * throws naming the first missing id. For the loading view it also builds a nested LoadingBinding
 * from the found view, so callers reach that layout through a second binding rather than a plain
 * View. A returned binding has all eleven fields set.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView blockedUsersCard;

  @NonNull
  public final TextView blockedUsersTitle;

  @NonNull
  public final TextView blockedUsersVisibility;

  @NonNull
  public final Switch defaultPrivacySwitch;

  @NonNull
  public final TextView defaultPrivacyTitle;

  @NonNull
  public final TextView defaultPrivacyVisibility;

  @NonNull
  public final TextView header;

  /**
   * Not a View but a nested binding over the included loading layout; it is built from the view
   * found under id loading.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final TextView previousTxTitle;

  @NonNull
  public final TextView previousTxVisibility;

  /**
   * Named toolbar but typed NavBar2Level; the lookup uses R.id.toolbar, so the layout must give
   * the nav bar that id.
   */
  @NonNull
  public final NavBar2Level toolbar;

  private PrivacySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView blockedUsersCard, @NonNull TextView blockedUsersTitle,
      @NonNull TextView blockedUsersVisibility, @NonNull Switch defaultPrivacySwitch,
      @NonNull TextView defaultPrivacyTitle, @NonNull TextView defaultPrivacyVisibility,
      @NonNull TextView header, @NonNull LoadingBinding loading,
      @NonNull TextView previousTxTitle, @NonNull TextView previousTxVisibility,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.blockedUsersCard = blockedUsersCard;
    this.blockedUsersTitle = blockedUsersTitle;
    this.blockedUsersVisibility = blockedUsersVisibility;
    this.defaultPrivacySwitch = defaultPrivacySwitch;
    this.defaultPrivacyTitle = defaultPrivacyTitle;
    this.defaultPrivacyVisibility = defaultPrivacyVisibility;
    this.header = header;
    this.loading = loading;
    this.previousTxTitle = previousTxTitle;
    this.previousTxVisibility = previousTxVisibility;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There are eleven lookups in this order. With header and previous_tx_title both missing, the
   * message names header, because header comes seventh and previous_tx_title ninth.
   */
  @NonNull
  public static PrivacySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blocked_users_card;
      CardView blockedUsersCard = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersCard == null) {
        break missingId;
      }

      id = R.id.blocked_users_title;
      TextView blockedUsersTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersTitle == null) {
        break missingId;
      }

      id = R.id.blocked_users_visibility;
      TextView blockedUsersVisibility = ViewBindings.findChildViewById(rootView, id);
      if (blockedUsersVisibility == null) {
        break missingId;
      }

      id = R.id.default_privacy_switch;
      Switch defaultPrivacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacySwitch == null) {
        break missingId;
      }

      id = R.id.default_privacy_title;
      TextView defaultPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.default_privacy_visibility;
      TextView defaultPrivacyVisibility = ViewBindings.findChildViewById(rootView, id);
      if (defaultPrivacyVisibility == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      // Fetched as a plain View; only its presence is checked here, and the nested binding is
      // built from it next.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any exception it throws surfaces ahead
      // of a missing previous_tx_title, previous_tx_visibility or toolbar.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.previous_tx_title;
      TextView previousTxTitle = ViewBindings.findChildViewById(rootView, id);
      if (previousTxTitle == null) {
        break missingId;
      }

      id = R.id.previous_tx_visibility;
      TextView previousTxVisibility = ViewBindings.findChildViewById(rootView, id);
      if (previousTxVisibility == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // binding_loading, not the raw loading view, is stored; the cast requires a RelativeLayout
      // root.
      return new PrivacySettingsBinding((RelativeLayout) rootView, blockedUsersCard,
          blockedUsersTitle, blockedUsersVisibility, defaultPrivacySwitch, defaultPrivacyTitle,
          defaultPrivacyVisibility, header, binding_loading, previousTxTitle, previousTxVisibility,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
