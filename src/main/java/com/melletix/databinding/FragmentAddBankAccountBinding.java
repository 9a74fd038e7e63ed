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
  public final android.widget.TextView accountValidator;

  @NonNull
  public final android.view.View add;

  @NonNull
  public final android.widget.TextView bankValidator;

  @NonNull
  public final android.view.View countryValidator;

  @NonNull
  public final androidx.appcompat.widget.Toolbar currencySelector;

  @NonNull
  public final android.widget.EditText iban;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.view.View scrollContainer;

  private FragmentAddBankAccountBinding(@NonNull View rootView, @NonNull android.widget.TextView accountValidator, @NonNull android.view.View add, @NonNull android.widget.TextView bankValidator, @NonNull android.view.View countryValidator, @NonNull androidx.appcompat.widget.Toolbar currencySelector, @NonNull android.widget.EditText iban, @NonNull android.widget.TextView name, @NonNull android.view.View scrollContainer) {
    this.rootView = rootView;
    this.accountValidator = accountValidator;
    this.add = add;
    this.bankValidator = bankValidator;
    this.countryValidator = countryValidator;
    this.currencySelector = currencySelector;
    this.iban = iban;
    this.name = name;
    this.scrollContainer = scrollContainer;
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
    View root = inflater.inflate(R.layout.fragment_add_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddBankAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_validator;
      android.widget.TextView accountValidator = ViewBindings.findChildViewById(rootView, id);
      if (accountValidator == null) {
        break missingId;
      }

      id = R.id.add;
      android.view.View add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bank_validator;
      android.widget.TextView bankValidator = ViewBindings.findChildViewById(rootView, id);
      if (bankValidator == null) {
        break missingId;
      }

      id = R.id.country_validator;
      android.view.View countryValidator = ViewBindings.findChildViewById(rootView, id);
      if (countryValidator == null) {
        break missingId;
      }

      id = R.id.currency_selector;
      androidx.appcompat.widget.Toolbar currencySelector = ViewBindings.findChildViewById(rootView, id);
      if (currencySelector == null) {
        break missingId;
      }

      id = R.id.iban;
      android.widget.EditText iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      android.view.View scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      return new FragmentAddBankAccountBinding(rootView, accountValidator, add, bankValidator, countryValidator, currencySelector, iban, name, scrollContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
