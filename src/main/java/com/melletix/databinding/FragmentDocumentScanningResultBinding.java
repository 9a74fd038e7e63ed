package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_document_scanning_result: the views its screen reads. */
public final class FragmentDocumentScanningResultBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.TextView address;

  @NonNull
  public final android.widget.TextView birthDate;

  @NonNull
  public final android.view.View btnAction;

  @NonNull
  public final android.widget.TextView city;

  @NonNull
  public final android.widget.TextView countryOfResidence;

  @NonNull
  public final android.widget.TextView firstName;

  @NonNull
  public final android.widget.TextView lastName;

  @NonNull
  public final android.widget.TextView postalCode;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private FragmentDocumentScanningResultBinding(@NonNull View rootView, @NonNull android.widget.TextView address, @NonNull android.widget.TextView birthDate, @NonNull android.view.View btnAction, @NonNull android.widget.TextView city, @NonNull android.widget.TextView countryOfResidence, @NonNull android.widget.TextView firstName, @NonNull android.widget.TextView lastName, @NonNull android.widget.TextView postalCode, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.address = address;
    this.birthDate = birthDate;
    this.btnAction = btnAction;
    this.city = city;
    this.countryOfResidence = countryOfResidence;
    this.firstName = firstName;
    this.lastName = lastName;
    this.postalCode = postalCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document_scanning_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address;
      android.widget.TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.birth_date;
      android.widget.TextView birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.view.View btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.city;
      android.widget.TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country_of_residence;
      android.widget.TextView countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.first_name;
      android.widget.TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      android.widget.TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.postal_code;
      android.widget.TextView postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDocumentScanningResultBinding(rootView, address, birthDate, btnAction, city, countryOfResidence, firstName, lastName, postalCode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
