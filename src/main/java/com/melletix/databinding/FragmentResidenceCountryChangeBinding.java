/*
 * Wraps the fragment_residence_country_change layout in an object holding non-null, typed
 * references to its root and five named views. Both inflate overloads build the view tree and pass
 * it to bind, which can also be called on a tree inflated elsewhere. bind looks up each required
 * id in a fixed order and either constructs the instance or throws, so it never returns a partly
 * filled object. The references never change after construction.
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

/** View binding for layout fragment_residence_country_change: the views its screen reads. */
public final class FragmentResidenceCountryChangeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View confirm;

  @NonNull
  public final android.widget.TextView countryOfResidence;

  @NonNull
  public final android.widget.TextView identityDocument;

  @NonNull
  public final android.view.View infoRow;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private FragmentResidenceCountryChangeBinding(@NonNull View rootView, @NonNull android.view.View confirm, @NonNull android.widget.TextView countryOfResidence, @NonNull android.widget.TextView identityDocument, @NonNull android.view.View infoRow, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.countryOfResidence = countryOfResidence;
    this.identityDocument = identityDocument;
    this.infoRow = infoRow;
    this.navbar = navbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResidenceCountryChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResidenceCountryChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false in every case, so parent only supplies layout parameters.
    // Attaching happens separately below, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_residence_country_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResidenceCountryChangeBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block. Because id is set before each lookup, it
    // still holds the id that was not found when the error path runs.
    missingId: {
      id = R.id.confirm;
      android.view.View confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.country_of_residence;
      android.widget.TextView countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.identity_document;
      android.widget.TextView identityDocument = ViewBindings.findChildViewById(rootView, id);
      if (identityDocument == null) {
        break missingId;
      }

      id = R.id.info_row;
      android.view.View infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      return new FragmentResidenceCountryChangeBinding(rootView, confirm, countryOfResidence, identityDocument, infoRow, navbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
