/*
 * Gives the transaction confirmation screen direct, typed access to the views of its layout: the
 * alert, amount, card and wallet rows, comment input, visibility toggle, ticket details, and the
 * loading, error and success areas. An instance comes only from bind, which both inflate overloads
 * call after inflating. bind looks up each id under the root in the same order as the fields and
 * returns only when every one was found. Any id missing from the layout aborts the whole binding
 * with an exception that names that id, so renaming or removing one of these views in the layout
 * makes this screen fail as soon as it is bound.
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

/** View binding for layout fragment_tx_confirmation: the views its screen reads. */
public final class FragmentTxConfirmationBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot; every other field is a descendant
   * found under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View alertContainer;

  @NonNull
  public final android.widget.TextView alertText;

  @NonNull
  public final android.widget.TextView amount;

  /**
   * Held only as a plain View, so only View members such as visibility or layout params are
   * reachable without a cast.
   */
  @NonNull
  public final android.view.View amountBarrier;

  @NonNull
  public final android.widget.TextView amountToExchange;

  @NonNull
  public final android.view.View cardSelector;

  @NonNull
  public final android.widget.TextView changeTickets;

  @NonNull
  public final android.view.View chargeContainer;

  /**
   * Typed as EditText, so the view under comment must be an EditText or a subclass, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final android.widget.EditText comment;

  @NonNull
  public final android.view.View commentContainer;

  /**
   * Declared as TextView; a Button in the layout also fits because Button extends TextView, but
   * calls specific to the wider type would need a cast.
   */
  @NonNull
  public final android.widget.TextView confirm;

  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.view.View containerDestinations;

  @NonNull
  public final android.widget.ImageView defaultWalletIcon;

  /**
   * description and descriptionText are separate views with separate ids, so text written to one
   * does not appear in the other.
   */
  @NonNull
  public final android.widget.TextView description;

  @NonNull
  public final android.widget.TextView detail;

  @NonNull
  public final android.view.View detailsContainer;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final android.view.View downloadDocuments;

  @NonNull
  public final com.melletix.view.StatusView errorView;

  @NonNull
  public final com.melletix.bluerocket.view.fast_selector.FastSelector fastSelector;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView infoGuaranteed;

  @NonNull
  public final android.view.View loadingLayout;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.widget.TextView numTickets;

  @NonNull
  public final android.view.View pinContainer;

  @NonNull
  public final android.view.View securityNotice;

  @NonNull
  public final android.widget.TextView selectedCard;

  @NonNull
  public final android.view.View successLayout;

  @NonNull
  public final android.widget.TextView transferDetails;

  @NonNull
  public final android.widget.ImageView verificationBadge;

  @NonNull
  public final android.view.View visibilityContainer;

  @NonNull
  public final android.widget.ImageView visibilityIcon;

  /**
   * An AppCompat SwitchCompat; it does not extend the platform android.widget.Switch, so code that
   * expects that platform type cannot take this field.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat visibilitySwitch;

  @NonNull
  public final android.view.View walletContact;

  @NonNull
  public final android.widget.TextView walletEmoji;

  @NonNull
  public final android.widget.TextView walletSubtitle;

  @NonNull
  public final android.widget.TextView walletTitle;

  @NonNull
  public final android.widget.TextView scheduleFooter;

  @NonNull
  public final android.view.View descriptionContainer;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final android.widget.TextView ticketPrices;

  @NonNull
  public final android.view.View ticketPricesContainer;

  /**
   * Private, so every instance comes from bind, with each argument already checked for null there.
   */
  private FragmentTxConfirmationBinding(@NonNull View rootView, @NonNull android.view.View alertContainer, @NonNull android.widget.TextView alertText, @NonNull android.widget.TextView amount, @NonNull android.view.View amountBarrier, @NonNull android.widget.TextView amountToExchange, @NonNull android.view.View cardSelector, @NonNull android.widget.TextView changeTickets, @NonNull android.view.View chargeContainer, @NonNull android.widget.EditText comment, @NonNull android.view.View commentContainer, @NonNull android.widget.TextView confirm, @NonNull android.view.View container, @NonNull android.view.View containerDestinations, @NonNull android.widget.ImageView defaultWalletIcon, @NonNull android.widget.TextView description, @NonNull android.widget.TextView detail, @NonNull android.view.View detailsContainer, @NonNull android.view.View divider, @NonNull android.view.View downloadDocuments, @NonNull com.melletix.view.StatusView errorView, @NonNull com.melletix.bluerocket.view.fast_selector.FastSelector fastSelector, @NonNull android.widget.ImageView icon, @NonNull android.widget.TextView infoGuaranteed, @NonNull android.view.View loadingLayout, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.widget.TextView numTickets, @NonNull android.view.View pinContainer, @NonNull android.view.View securityNotice, @NonNull android.widget.TextView selectedCard, @NonNull android.view.View successLayout, @NonNull android.widget.TextView transferDetails, @NonNull android.widget.ImageView verificationBadge, @NonNull android.view.View visibilityContainer, @NonNull android.widget.ImageView visibilityIcon, @NonNull androidx.appcompat.widget.SwitchCompat visibilitySwitch, @NonNull android.view.View walletContact, @NonNull android.widget.TextView walletEmoji, @NonNull android.widget.TextView walletSubtitle, @NonNull android.widget.TextView walletTitle, @NonNull android.widget.TextView scheduleFooter, @NonNull android.view.View descriptionContainer, @NonNull android.widget.TextView descriptionText, @NonNull android.widget.TextView ticketPrices, @NonNull android.view.View ticketPricesContainer) {
    this.rootView = rootView;
    this.alertContainer = alertContainer;
    this.alertText = alertText;
    this.amount = amount;
    this.amountBarrier = amountBarrier;
    this.amountToExchange = amountToExchange;
    this.cardSelector = cardSelector;
    this.changeTickets = changeTickets;
    this.chargeContainer = chargeContainer;
    this.comment = comment;
    this.commentContainer = commentContainer;
    this.confirm = confirm;
    this.container = container;
    this.containerDestinations = containerDestinations;
    this.defaultWalletIcon = defaultWalletIcon;
    this.description = description;
    this.detail = detail;
    this.detailsContainer = detailsContainer;
    this.divider = divider;
    this.downloadDocuments = downloadDocuments;
    this.errorView = errorView;
    this.fastSelector = fastSelector;
    this.icon = icon;
    this.infoGuaranteed = infoGuaranteed;
    this.loadingLayout = loadingLayout;
    this.navbar = navbar;
    this.numTickets = numTickets;
    this.pinContainer = pinContainer;
    this.securityNotice = securityNotice;
    this.selectedCard = selectedCard;
    this.successLayout = successLayout;
    this.transferDetails = transferDetails;
    this.verificationBadge = verificationBadge;
    this.visibilityContainer = visibilityContainer;
    this.visibilityIcon = visibilityIcon;
    this.visibilitySwitch = visibilitySwitch;
    this.walletContact = walletContact;
    this.walletEmoji = walletEmoji;
    this.walletSubtitle = walletSubtitle;
    this.walletTitle = walletTitle;
    this.scheduleFooter = scheduleFooter;
    this.descriptionContainer = descriptionContainer;
    this.descriptionText = descriptionText;
    this.ticketPrices = ticketPrices;
    this.ticketPricesContainer = ticketPricesContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Always the root passed to bind, even when inflate also added that root to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentTxConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no LayoutParams from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTxConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs, not the
    // parent; parent still supplies the LayoutParams type for that root.
    View root = inflater.inflate(R.layout.fragment_tx_confirmation, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this line throws a
      // NullPointerException before binding starts.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTxConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when any check breaks out of this block, id still
    // holds the view that was not found, and the lines after the block report it.
    missingId: {
      id = R.id.alert_container;
      // If rootView is not a ViewGroup, findChildViewById has no children to search and returns
      // null, so binding fails on this first id.
      android.view.View alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }

      id = R.id.alert_text;
      android.widget.TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.amount;
      // Example: if the layout has no amount view, id is set to R.id.amount here, the lookup
      // returns null, control breaks out of the block, and the exception names the amount id; the
      // checks after it are never run.
      android.widget.TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_barrier;
      android.view.View amountBarrier = ViewBindings.findChildViewById(rootView, id);
      if (amountBarrier == null) {
        break missingId;
      }

      id = R.id.amount_to_exchange;
      android.widget.TextView amountToExchange = ViewBindings.findChildViewById(rootView, id);
      if (amountToExchange == null) {
        break missingId;
      }

      id = R.id.card_selector;
      android.view.View cardSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardSelector == null) {
        break missingId;
      }

      id = R.id.change_tickets;
      android.widget.TextView changeTickets = ViewBindings.findChildViewById(rootView, id);
      if (changeTickets == null) {
        break missingId;
      }

      id = R.id.charge_container;
      android.view.View chargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargeContainer == null) {
        break missingId;
      }

      id = R.id.comment;
      // The result is cast to EditText on assignment, so a plain TextView under this id throws
      // ClassCastException here instead of reaching the missing-id message.
      android.widget.EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_container;
      android.view.View commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.confirm;
      android.widget.TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.container;
      // Each child subtree is searched in child order, so if more than one view carries the id
      // container, the first one found is the one bound.
      android.view.View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_destinations;
      android.view.View containerDestinations = ViewBindings.findChildViewById(rootView, id);
      if (containerDestinations == null) {
        break missingId;
      }

      id = R.id.default_wallet_icon;
      android.widget.ImageView defaultWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultWalletIcon == null) {
        break missingId;
      }

      id = R.id.description;
      android.widget.TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail;
      android.widget.TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.details_container;
      android.view.View detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      android.view.View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_documents;
      android.view.View downloadDocuments = ViewBindings.findChildViewById(rootView, id);
      if (downloadDocuments == null) {
        break missingId;
      }

      id = R.id.error_view;
      // StatusView is a project view type; as with every lookup, a view of another class under
      // error_view fails the cast.
      com.melletix.view.StatusView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.fast_selector;
      com.melletix.bluerocket.view.fast_selector.FastSelector fastSelector = ViewBindings.findChildViewById(rootView, id);
      if (fastSelector == null) {
        break missingId;
      }

      id = R.id.icon;
      android.widget.ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info_guaranteed;
      android.widget.TextView infoGuaranteed = ViewBindings.findChildViewById(rootView, id);
      if (infoGuaranteed == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      android.view.View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.navbar;
      // The navbar id is also used by the other binding classes, but this lookup searches only
      // under this rootView, so it finds this layout's navbar.
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.num_tickets;
      android.widget.TextView numTickets = ViewBindings.findChildViewById(rootView, id);
      if (numTickets == null) {
        break missingId;
      }

      id = R.id.pin_container;
      android.view.View pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }

      id = R.id.security_notice;
      android.view.View securityNotice = ViewBindings.findChildViewById(rootView, id);
      if (securityNotice == null) {
        break missingId;
      }

      id = R.id.selected_card;
      android.widget.TextView selectedCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedCard == null) {
        break missingId;
      }

      id = R.id.success_layout;
      android.view.View successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.transfer_details;
      android.widget.TextView transferDetails = ViewBindings.findChildViewById(rootView, id);
      if (transferDetails == null) {
        break missingId;
      }

      id = R.id.verification_badge;
      android.widget.ImageView verificationBadge = ViewBindings.findChildViewById(rootView, id);
      if (verificationBadge == null) {
        break missingId;
      }

      id = R.id.visibility_container;
      android.view.View visibilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (visibilityContainer == null) {
        break missingId;
      }

      id = R.id.visibility_icon;
      android.widget.ImageView visibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityIcon == null) {
        break missingId;
      }

      id = R.id.visibility_switch;
      // Same cast rule for SwitchCompat: a platform Switch under visibility_switch would throw
      // ClassCastException here.
      androidx.appcompat.widget.SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = R.id.wallet_contact;
      android.view.View walletContact = ViewBindings.findChildViewById(rootView, id);
      if (walletContact == null) {
        break missingId;
      }

      id = R.id.wallet_emoji;
      android.widget.TextView walletEmoji = ViewBindings.findChildViewById(rootView, id);
      if (walletEmoji == null) {
        break missingId;
      }

      id = R.id.wallet_subtitle;
      android.widget.TextView walletSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (walletSubtitle == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      android.widget.TextView walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      id = R.id.schedule_footer;
      // The views from here to the end are still required; they are simply checked last, so they
      // can only be reported missing once every earlier view was found.
      android.widget.TextView scheduleFooter = ViewBindings.findChildViewById(rootView, id);
      if (scheduleFooter == null) {
        break missingId;
      }

      id = R.id.description_container;
      android.view.View descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.description_text;
      android.widget.TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.ticket_prices;
      android.widget.TextView ticketPrices = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrices == null) {
        break missingId;
      }

      id = R.id.ticket_prices_container;
      android.view.View ticketPricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketPricesContainer == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block, so all the values passed here are
      // non-null.
      return new FragmentTxConfirmationBinding(rootView, alertContainer, alertText, amount, amountBarrier, amountToExchange, cardSelector, changeTickets, chargeContainer, comment, commentContainer, confirm, container, containerDestinations, defaultWalletIcon, description, detail, detailsContainer, divider, downloadDocuments, errorView, fastSelector, icon, infoGuaranteed, loadingLayout, navbar, numTickets, pinContainer, securityNotice, selectedCard, successLayout, transferDetails, verificationBadge, visibilityContainer, visibilityIcon, visibilitySwitch, walletContact, walletEmoji, walletSubtitle, walletTitle, scheduleFooter, descriptionContainer, descriptionText, ticketPrices, ticketPricesContainer);
    }
    // Turns the stored numeric id into its full resource name, in the form package:id/name, so the
    // message names the missing view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
