/*
 * Wraps the view tree of layout fragment_bank_account_detail and holds nine of its views as public
 * fields, from the alias input and navbar to the save view and the bank account view. inflate
 * builds the tree and passes it to bind, and bind can also be called on a tree inflated elsewhere.
 * bind checks every view in a fixed order and constructs the holder only once all nine are found.
 * Otherwise it throws with the first id that came back null.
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

/** View binding for layout fragment_bank_account_detail: the views its screen reads. */
public final class FragmentBankAccountDetailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.input.InputLine alias;

  @NonNull
  public final android.view.View banksContainer;

  @NonNull
  public final android.view.View btnDefault;

  @NonNull
  public final android.view.View btnTransfer;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.view.View overscrollView;

  @NonNull
  public final android.view.View save;

  @NonNull
  public final com.melletix.presentation.bank_account.BankAccountView bankAccount;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private FragmentBankAccountDetailBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.input.InputLine alias, @NonNull android.view.View banksContainer, @NonNull android.view.View btnDefault, @NonNull android.view.View btnTransfer, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.view.View overscrollView, @NonNull android.view.View save, @NonNull com.melletix.presentation.bank_account.BankAccountView bankAccount) {
    this.rootView = rootView;
    this.alias = alias;
    this.banksContainer = banksContainer;
    this.btnDefault = btnDefault;
    this.btnTransfer = btnTransfer;
    this.loading = loading;
    this.navbar = navbar;
    this.overscrollView = overscrollView;
    this.save = save;
    this.bankAccount = bankAccount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root takes no layout params from a container and
    // is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Adding the view by hand afterwards, rather
    // than letting the inflater attach it, keeps root pointing at the new layout instead of at
    // parent, and bind needs the new layout.
    View root = inflater.inflate(R.layout.fragment_bank_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankAccountDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alias;
      // The lookup is generic, so a view under this id that is not an InputLine fails with
      // ClassCastException here rather than at first use.
      com.melletix.bluerocket.view.input.InputLine alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.banks_container;
      android.view.View banksContainer = ViewBindings.findChildViewById(rootView, id);
      if (banksContainer == null) {
        break missingId;
      }

      id = R.id.btn_default;
      android.view.View btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      android.view.View btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      android.view.View overscrollView = ViewBindings.findChildViewById(rootView, id);
      if (overscrollView == null) {
        break missingId;
      }

      id = R.id.save;
      android.view.View save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.bank_account;
      com.melletix.presentation.bank_account.BankAccountView bankAccount = ViewBindings.findChildViewById(rootView, id);
      if (bankAccount == null) {
        break missingId;
      }

      return new FragmentBankAccountDetailBinding(rootView, alias, banksContainer, btnDefault, btnTransfer, loading, navbar, overscrollView, save, bankAccount);
    }
    // For example, if navbar is present but overscroll_view is not, id still holds
    // R.id.overscroll_view, and the message ends in its resource name of the form
    // package:id/overscroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
