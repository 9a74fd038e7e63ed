/*
 * Holds typed references to the eighteen views of fragment_fenvo_rio_confirmation. Among them are
 * four TextViews, two RecyclerViews, a NestedScrollView, a Toolbar, a StatusView, an
 * AnimatedTextArrowView, an ImageView and a SwitchCompat, with the other six kept as plain View.
 * inflate builds the tree and passes its root to bind, which looks up the IDs one by one in
 * alphabetical order and stops with a NullPointerException at the first absent one. Only when all
 * eighteen are found does bind call the private constructor, so every public field of an instance
 * is non-null and belongs to the tree that getRoot returns.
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

/** View binding for layout fragment_fenvo_rio_confirmation: the views its screen reads. */
public final class FragmentFenvoRioConfirmationBinding implements ViewBinding {
  /**
   * Root passed to bind; returned unchanged by getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView amount;

  @NonNull
  public final android.widget.TextView charge;

  /**
   * Typed as plain View, so only View methods are available without a cast. The same holds for
   * container, destinationsHeader, exchangesContainer, loading and visibilityContainer.
   */
  @NonNull
  public final android.view.View chargeContainer;

  /**
   * confirm is typed TextView, so its text is reachable without a cast.
   */
  @NonNull
  public final android.widget.TextView confirm;

  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.view.View destinationsHeader;

  @NonNull
  public final com.melletix.view.StatusView errorView;

  @NonNull
  public final android.view.View exchangesContainer;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.TextView paymentMethod;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerDestinations;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerExchanges;

  /**
   * Typed NestedScrollView, so its scrolling methods are available directly.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollContainer;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.melletix.view.AnimatedTextArrowView viewExchangeRates;

  @NonNull
  public final android.view.View visibilityContainer;

  @NonNull
  public final android.widget.ImageView visibilityIcon;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat visibilitySwitch;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentFenvoRioConfirmationBinding(@NonNull View rootView, @NonNull android.widget.TextView amount, @NonNull android.widget.TextView charge, @NonNull android.view.View chargeContainer, @NonNull android.widget.TextView confirm, @NonNull android.view.View container, @NonNull android.view.View destinationsHeader, @NonNull com.melletix.view.StatusView errorView, @NonNull android.view.View exchangesContainer, @NonNull android.view.View loading, @NonNull android.widget.TextView paymentMethod, @NonNull androidx.recyclerview.widget.RecyclerView recyclerDestinations, @NonNull androidx.recyclerview.widget.RecyclerView recyclerExchanges, @NonNull androidx.core.widget.NestedScrollView scrollContainer, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull com.melletix.view.AnimatedTextArrowView viewExchangeRates, @NonNull android.view.View visibilityContainer, @NonNull android.widget.ImageView visibilityIcon, @NonNull androidx.appcompat.widget.SwitchCompat visibilitySwitch) {
    this.rootView = rootView;
    this.amount = amount;
    this.charge = charge;
    this.chargeContainer = chargeContainer;
    this.confirm = confirm;
    this.container = container;
    this.destinationsHeader = destinationsHeader;
    this.errorView = errorView;
    this.exchangesContainer = exchangesContainer;
    this.loading = loading;
    this.paymentMethod = paymentMethod;
    this.recyclerDestinations = recyclerDestinations;
    this.recyclerExchanges = recyclerExchanges;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.viewExchangeRates = viewExchangeRates;
    this.visibilityContainer = visibilityContainer;
    this.visibilityIcon = visibilityIcon;
    this.visibilitySwitch = visibilitySwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFenvoRioConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent, so the layout_ attributes on the layout's root get no
    // layout parameters from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFenvoRioConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from returning the parent instead of the layout's
    // root; the parent, if any, still yields layout parameters.
    View root = inflater.inflate(R.layout.fragment_fenvo_rio_confirmation, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFenvoRioConfirmationBinding bind(@NonNull View rootView) {
    // Updated before each of the eighteen lookups, so at a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      // IDs are checked alphabetically, from amount through visibility_switch. When several are
      // missing, the one earliest in that order is the one reported.
      id = R.id.amount;
      android.widget.TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.charge;
      android.widget.TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.charge_container;
      android.view.View chargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargeContainer == null) {
        break missingId;
      }

      id = R.id.confirm;
      android.widget.TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.container;
      android.view.View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.destinations_header;
      android.view.View destinationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (destinationsHeader == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Needs a StatusView under error_view; a view of another class there throws
      // ClassCastException at this assignment.
      com.melletix.view.StatusView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.exchanges_container;
      android.view.View exchangesContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangesContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.payment_method;
      android.widget.TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.recycler_destinations;
      androidx.recyclerview.widget.RecyclerView recyclerDestinations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDestinations == null) {
        break missingId;
      }

      id = R.id.recycler_exchanges;
      androidx.recyclerview.widget.RecyclerView recyclerExchanges = ViewBindings.findChildViewById(rootView, id);
      if (recyclerExchanges == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      androidx.core.widget.NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_exchange_rates;
      com.melletix.view.AnimatedTextArrowView viewExchangeRates = ViewBindings.findChildViewById(rootView, id);
      if (viewExchangeRates == null) {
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
      androidx.appcompat.widget.SwitchCompat visibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. Because several share a type (four TextView, two
      // RecyclerView, six plain View), swapping amount and charge, for instance, would still
      // compile but wire each field to the other's view.
      return new FragmentFenvoRioConfirmationBinding(rootView, amount, charge, chargeContainer, confirm, container, destinationsHeader, errorView, exchangesContainer, loading, paymentMethod, recyclerDestinations, recyclerExchanges, scrollContainer, toolbar, viewExchangeRates, visibilityContainer, visibilityIcon, visibilitySwitch);
    }
    // Example: if amount through scroll_container are all found but toolbar is not, id holds
    // R.id.toolbar and the message ends in id/toolbar. view_exchange_rates, visibility_container,
    // visibility_icon and visibility_switch are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses getResourceName's package:type/entry form rather than the raw integer, so
    // the missing entry is readable in a stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
