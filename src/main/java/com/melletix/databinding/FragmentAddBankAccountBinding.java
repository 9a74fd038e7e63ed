/*
 * Inflates fragment_add_bank_account and binds ten views under the root: a NavBar2Level, a
 * ScrollView, a MaterialEditText, an IbanEditText, a Toolbar, three TextViews, a plain View and a
 * Button. inflate builds and optionally attaches the tree, then calls bind; bind looks the ten up
 * in a fixed order and either returns a holder with every field set or throws a
 * NullPointerException naming the first ID it could not find.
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

/** View binding for layout fragment_add_bank_account: the views its screen reads. */
public final class FragmentAddBankAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final android.widget.ScrollView scrollContainer;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText name;

  @NonNull
  public final com.melletix.view.IbanEditText iban;

  /**
   * Declared as a Toolbar, so the view with ID currency_selector must be a Toolbar or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar currencySelector;

  @NonNull
  public final android.widget.TextView countryValidator;

  @NonNull
  public final android.widget.TextView bankValidator;

  @NonNull
  public final android.widget.TextView accountValidator;

  /**
   * Typed as plain View, so any view class under ID loading passes the lookup.
   */
  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.Button add;

  /**
   * Only bind calls this, after every lookup returned a view, so all ten fields are non-null.
   */
  private FragmentAddBankAccountBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull android.widget.ScrollView scrollContainer, @NonNull com.rengwuxian.materialedittext.MaterialEditText name, @NonNull com.melletix.view.IbanEditText iban, @NonNull androidx.appcompat.widget.Toolbar currencySelector, @NonNull android.widget.TextView countryValidator, @NonNull android.widget.TextView bankValidator, @NonNull android.widget.TextView accountValidator, @NonNull android.view.View loading, @NonNull android.widget.Button add) {
    this.rootView = rootView;
    this.navbar = navbar;
    this.scrollContainer = scrollContainer;
    this.name = name;
    this.iban = iban;
    this.currencySelector = currencySelector;
    this.countryValidator = countryValidator;
    this.bankValidator = bankValidator;
    this.accountValidator = accountValidator;
    this.loading = loading;
    this.add = add;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; false keeps the returned view the layout
    // root, and attaching happens in the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBankAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup and a null result breaks out here, so at the error path id
    // is the first missing ID.
    missingId: {
      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      android.widget.ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.name;
      com.rengwuxian.materialedittext.MaterialEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.iban;
      // The view with ID iban must be an IbanEditText or a subclass; a plain EditText with this ID
      // would fail the cast at this assignment.
      com.melletix.view.IbanEditText iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = R.id.currency_selector;
      androidx.appcompat.widget.Toolbar currencySelector = ViewBindings.findChildViewById(rootView, id);
      if (currencySelector == null) {
        break missingId;
      }

      id = R.id.country_validator;
      android.widget.TextView countryValidator = ViewBindings.findChildViewById(rootView, id);
      if (countryValidator == null) {
        break missingId;
      }

      id = R.id.bank_validator;
      android.widget.TextView bankValidator = ViewBindings.findChildViewById(rootView, id);
      if (bankValidator == null) {
        break missingId;
      }

      id = R.id.account_validator;
      android.widget.TextView accountValidator = ViewBindings.findChildViewById(rootView, id);
      if (accountValidator == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.add;
      android.widget.Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new FragmentAddBankAccountBinding(rootView, navbar, scrollContainer, name, iban, currencySelector, countryValidator, bankValidator, accountValidator, loading, add);
    }
    // If navbar through iban are found but currency_selector is not, the block is left with id
    // equal to R.id.currency_selector and the message ends with :id/currency_selector; the later
    // lookups never run, so only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
