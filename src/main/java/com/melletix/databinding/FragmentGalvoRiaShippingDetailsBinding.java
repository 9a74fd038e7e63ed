/*
 * Binds fragment_galvo_ria_shipping_details and exposes its root plus six children: two InfoCell
 * views, a text view, a loading view, a MerchantFullCard and an AppCompat toolbar. bind resolves
 * them in the order address, btn_action, loading, name, price, toolbar, and the binding is built
 * only once all six are found, so each public field is non-null.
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

/** View binding for layout fragment_galvo_ria_shipping_details: the views its screen reads. */
public final class FragmentGalvoRiaShippingDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * address and name share the InfoCell type and are each found by their own id, so swapping those
   * ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final com.melletix.bluerocket.view.cells.InfoCell address;

  @NonNull
  public final android.widget.TextView btnAction;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.cells.InfoCell name;

  /**
   * The view with id price must be a MerchantFullCard or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final app.ui.card.MerchantFullCard price;

  /**
   * Must be an AppCompat Toolbar; a platform android.widget.Toolbar with this id fails the cast.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private FragmentGalvoRiaShippingDetailsBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.cells.InfoCell address, @NonNull android.widget.TextView btnAction, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.cells.InfoCell name, @NonNull app.ui.card.MerchantFullCard price, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.address = address;
    this.btnAction = btnAction;
    this.loading = loading;
    this.name = name;
    this.price = price;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaShippingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaShippingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_shipping_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaShippingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after any break id identifies the failed view; e.g.
    // with loading missing, address and btn_action are found, id stays R.id.loading, and name,
    // price and toolbar are never looked up.
    missingId: {
      id = R.id.address;
      com.melletix.bluerocket.view.cells.InfoCell address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      com.melletix.bluerocket.view.cells.InfoCell name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      // The cast happens on assignment from the generic return, before the null check below.
      app.ui.card.MerchantFullCard price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentGalvoRiaShippingDetailsBinding(rootView, address, btnAction, loading, name, price, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
