/*
 * Binds one screen's inflated view tree to a single object holding a typed, non-null reference to
 * each of its named child views. Callers pass an already inflated root to the static bind method.
 * bind looks up every child id in a fixed order inside a labeled block and, once all are found,
 * calls the private constructor that stores them in final fields. The first id that yields no view
 * ends the lookups and raises a NullPointerException naming that id, so a returned binding never
 * has a null field. The root itself must be a RelativeLayout, which getRoot then returns.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.bluerocket.view.fast_selector.FastSelector;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.DisabledActiveButton;
import com.melletix.view.StatusView;

/**
 * Implements ViewBinding rather than extending ViewDataBinding, so nothing here observes data or
 * updates the views. Callers set text, visibility and listeners on the fields themselves.
 */
public final class SendMoneyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is final and marked NonNull; bind keeps that promise by refusing to
   * construct the object when any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout alertContainer;

  /**
   * Typed as AppCompatImageView, as verseIcon is, while the other icons are plain ImageView. The
   * lookup in bind casts to this narrower type, so the layout must use that class or a subclass
   * under this id.
   */
  @NonNull
  public final AppCompatImageView alertIcon;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView amount;

  /**
   * A ConstraintLayout Barrier positions other views rather than drawing anything itself; it is
   * bound here like any other view.
   */
  @NonNull
  public final Barrier amountBarrier;

  @NonNull
  public final ConstraintLayout amountContainer;

  @NonNull
  public final TextView amountCurrency;

  @NonNull
  public final ImageView amountIcon;

  @NonNull
  public final TextView amountToExchange;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout callToAction;

  @NonNull
  public final LinearLayout cardSelector;

  @NonNull
  public final TextView changeBankAccount;

  @NonNull
  public final TextView changeTickets;

  @NonNull
  public final TextView charge;

  @NonNull
  public final LinearLayout chargeContainer;

  /**
   * Typed as plain View, so callers get only View-level methods on it; the same holds for divider.
   */
  @NonNull
  public final View chargeDividerStart;

  @NonNull
  public final MaterialEditText comment;

  @NonNull
  public final RelativeLayout commentContainer;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final DisabledActiveButton confirm;

  @NonNull
  public final LinearLayout contactInfoContainer;

  @NonNull
  public final CardView container;

  @NonNull
  public final CardView containerDestinations;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView detailExtra;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView dstName;

  @NonNull
  public final MaterialEditText editAmount;

  @NonNull
  public final FastSelector emojiBar;

  @NonNull
  public final StatusView errorView;

  @NonNull
  public final ConstraintLayout exchangeContainer;

  @NonNull
  public final TextView exchangeLabel;

  /**
   * Unlike the other fields this holds a nested binding object built from the view with id
   * google_pay_cta, not the view itself, so that view is reached through the binding.
   */
  @NonNull
  public final RootOnlyBinding googlePayCta;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final TextView infoGuaranteed;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final TextView numTickets;

  @NonNull
  public final TextView paymentMethod;

  /**
   * No adapter or layout manager is attached here. Code using the binding must set them on this
   * and on recyclerTopUp before either list can show items.
   */
  @NonNull
  public final RecyclerView recyclerDestinations;

  @NonNull
  public final RecyclerView recyclerTopUp;

  @NonNull
  public final ConstraintLayout scheduleContainer;

  @NonNull
  public final TextView scheduleDescription;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleTitle;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final ImageView ticketsIcon;

  @NonNull
  public final ConstraintLayout ticketsLayout;

  @NonNull
  public final TextView ticketsName;

  @NonNull
  public final ConstraintLayout userContainer;

  @NonNull
  public final ImageView verificationBadge;

  @NonNull
  public final AppCompatImageView verseIcon;

  @NonNull
  public final RelativeLayout visibilityContainer;

  @NonNull
  public final ImageView visibilityIcon;

  @NonNull
  public final SwitchCompat visibilitySwitch;

  @NonNull
  public final ConstraintLayout walletContact;

  @NonNull
  public final TextView walletEmoji;

  @NonNull
  public final TextView walletSubtitle;

  @NonNull
  public final TextView walletTitle;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed
   * its null check there. Parameter order must match the argument list in bind exactly, because
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private SendMoneyBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout alertContainer, @NonNull AppCompatImageView alertIcon,
      @NonNull TextView alertText, @NonNull TextView amount, @NonNull Barrier amountBarrier,
      @NonNull ConstraintLayout amountContainer, @NonNull TextView amountCurrency,
      @NonNull ImageView amountIcon, @NonNull TextView amountToExchange, @NonNull ImageView arrow,
      @NonNull LinearLayout callToAction, @NonNull LinearLayout cardSelector,
      @NonNull TextView changeBankAccount, @NonNull TextView changeTickets, @NonNull TextView charge,
      @NonNull LinearLayout chargeContainer, @NonNull View chargeDividerStart,
      @NonNull MaterialEditText comment, @NonNull RelativeLayout commentContainer,
      @NonNull ImageView commentIcon, @NonNull DisabledActiveButton confirm,
      @NonNull LinearLayout contactInfoContainer, @NonNull CardView container,
      @NonNull CardView containerDestinations, @NonNull TextView detail,
      @NonNull TextView detailExtra, @NonNull View divider, @NonNull TextView dstName,
      @NonNull MaterialEditText editAmount, @NonNull FastSelector emojiBar,
      @NonNull StatusView errorView, @NonNull ConstraintLayout exchangeContainer,
      @NonNull TextView exchangeLabel, @NonNull RootOnlyBinding googlePayCta, @NonNull ImageView icon,
      @NonNull Barrier iconBarrier, @NonNull TextView infoGuaranteed,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar loading,
      @NonNull FrameLayout loadingLayout, @NonNull NavBar2Level navBar, @NonNull TextView numTickets,
      @NonNull TextView paymentMethod, @NonNull RecyclerView recyclerDestinations,
      @NonNull RecyclerView recyclerTopUp, @NonNull ConstraintLayout scheduleContainer,
      @NonNull TextView scheduleDescription, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleTitle, @NonNull NestedScrollView scrollContainer,
      @NonNull ImageView ticketsIcon, @NonNull ConstraintLayout ticketsLayout,
      @NonNull TextView ticketsName, @NonNull ConstraintLayout userContainer,
      @NonNull ImageView verificationBadge, @NonNull AppCompatImageView verseIcon,
      @NonNull RelativeLayout visibilityContainer, @NonNull ImageView visibilityIcon,
      @NonNull SwitchCompat visibilitySwitch, @NonNull ConstraintLayout walletContact,
      @NonNull TextView walletEmoji, @NonNull TextView walletSubtitle,
      @NonNull TextView walletTitle) {
    // Each field is assigned once here and is final, so the references never change for the life
    // of the binding. Holding the binding keeps the whole view tree reachable.
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.alertIcon = alertIcon;
    this.alertText = alertText;
    this.amount = amount;
    this.amountBarrier = amountBarrier;
    this.amountContainer = amountContainer;
    this.amountCurrency = amountCurrency;
    this.amountIcon = amountIcon;
    this.amountToExchange = amountToExchange;
    this.arrow = arrow;
    this.callToAction = callToAction;
    this.cardSelector = cardSelector;
    this.changeBankAccount = changeBankAccount;
    this.changeTickets = changeTickets;
    this.charge = charge;
    this.chargeContainer = chargeContainer;
    this.chargeDividerStart = chargeDividerStart;
    this.comment = comment;
    this.commentContainer = commentContainer;
    this.commentIcon = commentIcon;
    this.confirm = confirm;
    this.contactInfoContainer = contactInfoContainer;
    this.container = container;
    this.containerDestinations = containerDestinations;
    this.detail = detail;
    this.detailExtra = detailExtra;
    this.divider = divider;
    this.dstName = dstName;
    this.editAmount = editAmount;
    this.emojiBar = emojiBar;
    this.errorView = errorView;
    this.exchangeContainer = exchangeContainer;
    this.exchangeLabel = exchangeLabel;
    // Stores the nested binding produced in bind, not the raw view found under google_pay_cta.
    this.googlePayCta = googlePayCta;
    this.icon = icon;
    this.iconBarrier = iconBarrier;
    this.infoGuaranteed = infoGuaranteed;
    this.linearLayout = linearLayout;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.navBar = navBar;
    this.numTickets = numTickets;
    this.paymentMethod = paymentMethod;
    this.recyclerDestinations = recyclerDestinations;
    this.recyclerTopUp = recyclerTopUp;
    this.scheduleContainer = scheduleContainer;
    this.scheduleDescription = scheduleDescription;
    this.scheduleIcon = scheduleIcon;
    this.scheduleTitle = scheduleTitle;
    this.scrollContainer = scrollContainer;
    this.ticketsIcon = ticketsIcon;
    this.ticketsLayout = ticketsLayout;
    this.ticketsName = ticketsName;
    this.userContainer = userContainer;
    this.verificationBadge = verificationBadge;
    this.verseIcon = verseIcon;
    this.visibilityContainer = visibilityContainer;
    this.visibilityIcon = visibilityIcon;
    this.visibilitySwitch = visibilitySwitch;
    this.walletContact = walletContact;
    this.walletEmoji = walletEmoji;
    this.walletSubtitle = walletSubtitle;
    this.walletTitle = walletTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a binding from an already inflated root; it neither inflates nor attaches views.
   * ViewBindings.findChildViewById searches the root's descendants but not the root itself. It
   * returns null for every id when the root is not a ViewGroup, so such a root fails at the first
   * lookup.
   */
  @NonNull
  public static SendMoneyBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block; its id is reported below.
    int id;
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed. Each step sets id before searching, so the message below names the view that
    // was actually missing.
    missingId: {
      // Lookups run in the same order as the constructor parameters. For example, with
      // alert_container present and alert_icon absent, the break at the second check leaves id
      // equal to R.id.alert_icon, and no later id is searched.
      id = com.melletix.R.id.alert_container;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment. A view of an unrelated class under this id throws ClassCastException here
      // instead of reaching the null check; the same applies to every lookup below.
      ConstraintLayout alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.alert_icon;
      AppCompatImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.alert_text;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount_barrier;
      Barrier amountBarrier = ViewBindings.findChildViewById(rootView, id);
      if (amountBarrier == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount_container;
      ConstraintLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount_currency;
      TextView amountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (amountCurrency == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount_icon;
      ImageView amountIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.amount_to_exchange;
      TextView amountToExchange = ViewBindings.findChildViewById(rootView, id);
      if (amountToExchange == null) {
        break missingId;
      }

      id = com.melletix.R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = com.melletix.R.id.call_to_action;
      LinearLayout callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = com.melletix.R.id.card_selector;
      LinearLayout cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) {
        break missingId;
      }

      id = com.melletix.R.id.change_bank_account;
      TextView changeBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (changeBankAccount == null) {
        break missingId;
      }

      id = com.melletix.R.id.change_tickets;
      TextView changeTickets = ViewBindings.findChildViewById(rootView, id);
      if (changeTickets == null) {
        break missingId;
      }

      id = com.melletix.R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = com.melletix.R.id.charge_container;
      LinearLayout chargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargeContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.charge_divider_start;
      // Declared as plain View, so any view class is accepted under this id; divider is looked up
      // the same way.
      View chargeDividerStart = ViewBindings.findChildViewById(rootView, id);
      if (chargeDividerStart == null) {
        break missingId;
      }

      id = com.melletix.R.id.comment;
      MaterialEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = com.melletix.R.id.comment_container;
      RelativeLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.confirm;
      DisabledActiveButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = com.melletix.R.id.contact_info_container;
      LinearLayout contactInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.melletix.R.id.container_destinations;
      CardView containerDestinations = ViewBindings.findChildViewById(rootView, id);
      if (containerDestinations == null) {
        break missingId;
      }

      id = com.melletix.R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = com.melletix.R.id.detail_extra;
      TextView detailExtra = ViewBindings.findChildViewById(rootView, id);
      if (detailExtra == null) {
        break missingId;
      }

      id = com.melletix.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.melletix.R.id.dst_name;
      TextView dstName = ViewBindings.findChildViewById(rootView, id);
      if (dstName == null) {
        break missingId;
      }

      id = com.melletix.R.id.edit_amount;
      MaterialEditText editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = com.melletix.R.id.emoji_bar;
      FastSelector emojiBar = ViewBindings.findChildViewById(rootView, id);
      if (emojiBar == null) {
        break missingId;
      }

      id = com.melletix.R.id.error_view;
      StatusView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = com.melletix.R.id.exchange_container;
      ConstraintLayout exchangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.exchange_label;
      TextView exchangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (exchangeLabel == null) {
        break missingId;
      }

      id = com.melletix.R.id.google_pay_cta;
      // Looked up as a plain View because it is handed to RootOnlyBinding.bind rather than stored
      // directly.
      View googlePayCta = ViewBindings.findChildViewById(rootView, id);
      if (googlePayCta == null) {
        break missingId;
      }
      // Runs only after the null check, so RootOnlyBinding.bind never receives null here. Nothing
      // in this method catches exceptions, so anything that call throws leaves bind unchanged.
      RootOnlyBinding binding_googlePayCta = RootOnlyBinding.bind(googlePayCta);

      id = com.melletix.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.melletix.R.id.icon_barrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = com.melletix.R.id.info_guaranteed;
      TextView infoGuaranteed = ViewBindings.findChildViewById(rootView, id);
      if (infoGuaranteed == null) {
        break missingId;
      }

      // This id constant is spelled in camel case, unlike the snake-case ids around it; the field
      // name matches it directly.
      id = com.melletix.R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = com.melletix.R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = com.melletix.R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The id is navbar while the field is navBar; renaming the id in the layout requires
      // changing this reference separately.
      id = com.melletix.R.id.navbar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = com.melletix.R.id.num_tickets;
      TextView numTickets = ViewBindings.findChildViewById(rootView, id);
      if (numTickets == null) {
        break missingId;
      }

      id = com.melletix.R.id.payment_method;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = com.melletix.R.id.recycler_destinations;
      RecyclerView recyclerDestinations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDestinations == null) {
        break missingId;
      }

      id = com.melletix.R.id.recycler_top_up;
      RecyclerView recyclerTopUp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTopUp == null) {
        break missingId;
      }

      id = com.melletix.R.id.schedule_container;
      ConstraintLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.schedule_description;
      TextView scheduleDescription = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDescription == null) {
        break missingId;
      }

      id = com.melletix.R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.schedule_title;
      TextView scheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTitle == null) {
        break missingId;
      }

      id = com.melletix.R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.tickets_icon;
      ImageView ticketsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketsIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.tickets_layout;
      ConstraintLayout ticketsLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketsLayout == null) {
        break missingId;
      }

      id = com.melletix.R.id.tickets_name;
      TextView ticketsName = ViewBindings.findChildViewById(rootView, id);
      if (ticketsName == null) {
        break missingId;
      }

      id = com.melletix.R.id.user_container;
      ConstraintLayout userContainer = ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.verification_badge;
      ImageView verificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (verificationBadge == null) {
        break missingId;
      }

      id = com.melletix.R.id.verse_icon;
      AppCompatImageView verseIcon = ViewBindings.findChildViewById(rootView, id);
      if (verseIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.visibility_container;
      RelativeLayout visibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (visibilityContainer == null) {
        break missingId;
      }

      id = com.melletix.R.id.visibility_icon;
      ImageView visibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityIcon == null) {
        break missingId;
      }

      id = com.melletix.R.id.visibility_switch;
      SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = com.melletix.R.id.wallet_contact;
      ConstraintLayout walletContact = ViewBindings.findChildViewById(rootView, id);
      if (walletContact == null) {
        break missingId;
      }

      id = com.melletix.R.id.wallet_emoji;
      TextView walletEmoji = ViewBindings.findChildViewById(rootView, id);
      if (walletEmoji == null) {
        break missingId;
      }

      id = com.melletix.R.id.wallet_subtitle;
      TextView walletSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (walletSubtitle == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id resolved, so every constructor
      // argument is non-null.
      id = com.melletix.R.id.wallet_title;
      TextView walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all lookups succeed. A root of another type
      // that does contain every id therefore fails here with ClassCastException, not with the
      // missing-view error.
      return new SendMoneyBinding((RelativeLayout) rootView, alertContainer, alertIcon, alertText,
          amount, amountBarrier, amountContainer, amountCurrency, amountIcon, amountToExchange,
          arrow, callToAction, cardSelector, changeBankAccount, changeTickets, charge,
          chargeContainer, chargeDividerStart, comment, commentContainer, commentIcon, confirm,
          contactInfoContainer, container, containerDestinations, detail, detailExtra, divider,
          dstName, editAmount, emojiBar, errorView, exchangeContainer, exchangeLabel,
          binding_googlePayCta, icon, iconBarrier, infoGuaranteed, linearLayout, loading,
          loadingLayout, navBar, numTickets, paymentMethod, recyclerDestinations, recyclerTopUp,
          scheduleContainer, scheduleDescription, scheduleIcon, scheduleTitle, scrollContainer,
          ticketsIcon, ticketsLayout, ticketsName, userContainer, verificationBadge, verseIcon,
          visibilityContainer, visibilityIcon, visibilitySwitch, walletContact, walletEmoji,
          walletSubtitle, walletTitle);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, for
    // example ending in id/alert_icon, and throws Resources.NotFoundException instead if the id
    // has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a missing view surfaces at bind time with its id named, rather than as a
    // null field failing later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
