/*
 * Gives typed access to the eight views of fragment_galvo_ria_confirm_tx: four TextViews (amount,
 * cardName, merchantName, timestamp) and four plain Views (btnAction, btnReject, loading, txInfo).
 * inflate builds the tree and hands it to bind, which resolves the IDs in alphabetical order and
 * throws a NullPointerException naming the first absent one. A returned instance therefore has all
 * eight fields non-null, drawn from the tree getRoot returns.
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

/** View binding for layout fragment_galvo_ria_confirm_tx: the views its screen reads. */
public final class FragmentGalvoRiaConfirmTxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView amount;

  /**
   * btnAction and btnReject are plain View, so only View members such as setOnClickListener are
   * reachable without a cast.
   */
  @NonNull
  public final android.view.View btnAction;

  @NonNull
  public final android.view.View btnReject;

  @NonNull
  public final android.widget.TextView cardName;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.TextView merchantName;

  @NonNull
  public final android.widget.TextView timestamp;

  @NonNull
  public final android.view.View txInfo;

  /**
   * Private, so the only way to get an instance is bind, after every lookup succeeded.
   */
  private FragmentGalvoRiaConfirmTxBinding(@NonNull View rootView, @NonNull android.widget.TextView amount, @NonNull android.view.View btnAction, @NonNull android.view.View btnReject, @NonNull android.widget.TextView cardName, @NonNull android.view.View loading, @NonNull android.widget.TextView merchantName, @NonNull android.widget.TextView timestamp, @NonNull android.view.View txInfo) {
    this.rootView = rootView;
    this.amount = amount;
    this.btnAction = btnAction;
    this.btnReject = btnReject;
    this.cardName = cardName;
    this.loading = loading;
    this.merchantName = merchantName;
    this.timestamp = timestamp;
    this.txInfo = txInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaConfirmTxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaConfirmTxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's root rather than the parent, which is
    // what bind must receive. A given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_galvo_ria_confirm_tx, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaConfirmTxBinding bind(@NonNull View rootView) {
    // Set just before each lookup so the error path can report which ID failed.
    int id;
    missingId: {
      id = R.id.amount;
      android.widget.TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.view.View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      android.view.View btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.card_name;
      android.widget.TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.merchant_name;
      android.widget.TextView merchantName = ViewBindings.findChildViewById(rootView, id);
      if (merchantName == null) {
        break missingId;
      }

      id = R.id.timestamp;
      android.widget.TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tx_info;
      android.view.View txInfo = ViewBindings.findChildViewById(rootView, id);
      if (txInfo == null) {
        break missingId;
      }

      // Four arguments are TextView and four are View, so swapping merchantName and cardName, for
      // instance, would compile yet bind each field to the other's view.
      return new FragmentGalvoRiaConfirmTxBinding(rootView, amount, btnAction, btnReject, cardName, loading, merchantName, timestamp, txInfo);
    }
    // Example: amount, btn_action and btn_reject found but card_name absent leaves id at
    // R.id.card_name, and the message ends in id/card_name. loading, merchant_name, timestamp and
    // tx_info are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
