/*
 * Binds the add-tickets layout to eight required views: two action rows, an input row, a
 * LinearLayout container, two plain views and two text views. inflate builds the tree and passes
 * it to bind. bind looks them up in declaration order and either returns the binding or throws,
 * naming the first missing id.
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

/** View binding for layout fragment_event_add_tickets: the views its screen reads. */
public final class FragmentEventAddTicketsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow absorbFee;

  /**
   * A plain View, so any widget class works under this id, and only View members are available.
   */
  @NonNull
  public final android.view.View addTicket;

  /**
   * The container id is resolved only inside this root, so other layouts using the same id do not
   * interfere.
   */
  @NonNull
  public final android.widget.LinearLayout container;

  /**
   * An InputRow under limit_purchase_input, while limitPurchaseRow below is an ActionRow; if the
   * layout swaps the two ids, bind throws ClassCastException.
   */
  @NonNull
  public final com.melletix.bluerocket.view.input.InputRow limitPurchaseInput;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow limitPurchaseRow;

  @NonNull
  public final android.widget.TextView next;

  /**
   * A plain View, unlike switchToUnlimitedCaption, which must be a TextView.
   */
  @NonNull
  public final android.view.View switchToUnlimitedBanner;

  @NonNull
  public final android.widget.TextView switchToUnlimitedCaption;

  private FragmentEventAddTicketsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.row.ActionRow absorbFee, @NonNull android.view.View addTicket, @NonNull android.widget.LinearLayout container, @NonNull com.melletix.bluerocket.view.input.InputRow limitPurchaseInput, @NonNull com.melletix.bluerocket.view.row.ActionRow limitPurchaseRow, @NonNull android.widget.TextView next, @NonNull android.view.View switchToUnlimitedBanner, @NonNull android.widget.TextView switchToUnlimitedCaption) {
    this.rootView = rootView;
    this.absorbFee = absorbFee;
    this.addTicket = addTicket;
    this.container = container;
    this.limitPurchaseInput = limitPurchaseInput;
    this.limitPurchaseRow = limitPurchaseRow;
    this.next = next;
    this.switchToUnlimitedBanner = switchToUnlimitedBanner;
    this.switchToUnlimitedCaption = switchToUnlimitedCaption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventAddTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventAddTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false; a non-null parent only supplies layout params,
    // and addView below does the attach.
    View root = inflater.inflate(R.layout.fragment_event_add_tickets, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventAddTicketsBinding bind(@NonNull View rootView) {
    int id;
    // With limit_purchase_row missing, the first four lookups pass, id ends at
    // R.id.limit_purchase_row, and next, the banner and the caption are skipped.
    missingId: {
      id = R.id.absorb_fee;
      // The search looks at rootView's descendants only and casts the result to ActionRow.
      com.melletix.bluerocket.view.row.ActionRow absorbFee = ViewBindings.findChildViewById(rootView, id);
      if (absorbFee == null) {
        break missingId;
      }

      id = R.id.add_ticket;
      android.view.View addTicket = ViewBindings.findChildViewById(rootView, id);
      if (addTicket == null) {
        break missingId;
      }

      id = R.id.container;
      android.widget.LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.limit_purchase_input;
      com.melletix.bluerocket.view.input.InputRow limitPurchaseInput = ViewBindings.findChildViewById(rootView, id);
      if (limitPurchaseInput == null) {
        break missingId;
      }

      id = R.id.limit_purchase_row;
      com.melletix.bluerocket.view.row.ActionRow limitPurchaseRow = ViewBindings.findChildViewById(rootView, id);
      if (limitPurchaseRow == null) {
        break missingId;
      }

      id = R.id.next;
      android.widget.TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.switch_to_unlimited_banner;
      android.view.View switchToUnlimitedBanner = ViewBindings.findChildViewById(rootView, id);
      if (switchToUnlimitedBanner == null) {
        break missingId;
      }

      id = R.id.switch_to_unlimited_caption;
      android.widget.TextView switchToUnlimitedCaption = ViewBindings.findChildViewById(rootView, id);
      if (switchToUnlimitedCaption == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new FragmentEventAddTicketsBinding(rootView, absorbFee, addTicket, container, limitPurchaseInput, limitPurchaseRow, next, switchToUnlimitedBanner, switchToUnlimitedCaption);
    }
    // getResourceName turns the id into "package:id/entry" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
