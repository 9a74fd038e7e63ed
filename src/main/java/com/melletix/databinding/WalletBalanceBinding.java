/*
 * Binds wallet_balance to a create-wallet button, a NavBar2Level header and two balance TextViews.
 * It can be used on its own through inflate, or nested, since FragmentWalletListBinding calls bind
 * on its header view. bind checks four ids in order and throws for the first absent one.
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

/** View binding for layout wallet_balance: the views its screen reads. */
public final class WalletBalanceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.SmallButton createWalletButton;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbarHeader;

  /**
   * balance and balanceTotal share a type and are told apart only by id.
   */
  @NonNull
  public final android.widget.TextView balance;

  @NonNull
  public final android.widget.TextView balanceTotal;

  private WalletBalanceBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.buttons.SmallButton createWalletButton, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbarHeader, @NonNull android.widget.TextView balance, @NonNull android.widget.TextView balanceTotal) {
    this.rootView = rootView;
    this.createWalletButton = createWalletButton;
    this.toolbarHeader = toolbarHeader;
    this.balance = balance;
    this.balanceTotal = balanceTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own root; attaching by hand requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.wallet_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Example: if create_wallet_button and toolbar_header are found and balance is missing, id is
    // R.id.balance when the block is left, and balance_total is never searched.
    missingId: {
      id = R.id.create_wallet_button;
      com.melletix.bluerocket.view.buttons.SmallButton createWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (createWalletButton == null) {
        break missingId;
      }

      id = R.id.toolbar_header;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      id = R.id.balance;
      android.widget.TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_total;
      android.widget.TextView balanceTotal = ViewBindings.findChildViewById(rootView, id);
      if (balanceTotal == null) {
        break missingId;
      }

      return new WalletBalanceBinding(rootView, createWalletButton, toolbarHeader, balance, balanceTotal);
    }
    // When this binding is the header of the wallet list, the exception also propagates out of
    // that binding's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
