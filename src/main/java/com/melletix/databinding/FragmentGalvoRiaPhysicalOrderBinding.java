/*
 * Resolves the root of fragment_galvo_ria_physical_order and eleven child views: a button, eight
 * text views, a loading view and a toolbar of type NavBar2Level. bind looks the children up one by
 * one and builds the binding only when all are found, so every public field is non-null
 * afterwards. A caller either inflates through inflate, which ends in bind, or hands an existing
 * root to bind.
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

/** View binding for layout fragment_galvo_ria_physical_order: the views its screen reads. */
public final class FragmentGalvoRiaPhysicalOrderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button actionButton;

  /**
   * Each form field is typed TextView, so the view carrying its id must be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final android.widget.TextView addressForm;

  @NonNull
  public final android.widget.TextView addressForm2;

  @NonNull
  public final android.widget.TextView cityForm;

  @NonNull
  public final android.widget.TextView countryForm;

  @NonNull
  public final android.widget.TextView firstNameForm;

  @NonNull
  public final android.widget.TextView lastNameForm;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.TextView regionForm;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final android.widget.TextView zipCodeForm;

  /**
   * Private, and its argument order must match the call at the end of bind, where every value has
   * already been checked for null.
   */
  private FragmentGalvoRiaPhysicalOrderBinding(@NonNull View rootView, @NonNull android.widget.Button actionButton, @NonNull android.widget.TextView addressForm, @NonNull android.widget.TextView addressForm2, @NonNull android.widget.TextView cityForm, @NonNull android.widget.TextView countryForm, @NonNull android.widget.TextView firstNameForm, @NonNull android.widget.TextView lastNameForm, @NonNull android.view.View loading, @NonNull android.widget.TextView regionForm, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.TextView zipCodeForm) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.addressForm = addressForm;
    this.addressForm2 = addressForm2;
    this.cityForm = cityForm;
    this.countryForm = countryForm;
    this.firstNameForm = firstNameForm;
    this.lastNameForm = lastNameForm;
    this.loading = loading;
    this.regionForm = regionForm;
    this.toolbar = toolbar;
    this.zipCodeForm = zipCodeForm;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaPhysicalOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaPhysicalOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_physical_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, and since its lookups search only below root, they see the
    // same tree either way.
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaPhysicalOrderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only that id is reported; e.g.
    // if address_form2 is absent, action_button and address_form are found, id is left at
    // R.id.address_form2, the break skips city_form through zip_code_form, and the message names
    // address_form2.
    missingId: {
      id = R.id.action_button;
      // The result is cast to the declared type on assignment, so a view with this id of a class
      // other than Button throws ClassCastException instead of reaching the null check.
      android.widget.Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.address_form;
      android.widget.TextView addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }

      id = R.id.address_form2;
      android.widget.TextView addressForm2 = ViewBindings.findChildViewById(rootView, id);
      if (addressForm2 == null) {
        break missingId;
      }

      id = R.id.city_form;
      android.widget.TextView cityForm = ViewBindings.findChildViewById(rootView, id);
      if (cityForm == null) {
        break missingId;
      }

      id = R.id.country_form;
      android.widget.TextView countryForm = ViewBindings.findChildViewById(rootView, id);
      if (countryForm == null) {
        break missingId;
      }

      id = R.id.first_name_form;
      android.widget.TextView firstNameForm = ViewBindings.findChildViewById(rootView, id);
      if (firstNameForm == null) {
        break missingId;
      }

      id = R.id.last_name_form;
      android.widget.TextView lastNameForm = ViewBindings.findChildViewById(rootView, id);
      if (lastNameForm == null) {
        break missingId;
      }

      id = R.id.loading;
      // Held as a plain View, so any widget class may carry the loading id.
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.region_form;
      android.widget.TextView regionForm = ViewBindings.findChildViewById(rootView, id);
      if (regionForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Same type rule as the text fields: a view with id toolbar that is not a NavBar2Level fails
      // the cast.
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zip_code_form;
      android.widget.TextView zipCodeForm = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeForm == null) {
        break missingId;
      }

      return new FragmentGalvoRiaPhysicalOrderBinding(rootView, actionButton, addressForm, addressForm2, cityForm, countryForm, firstNameForm, lastNameForm, loading, regionForm, toolbar, zipCodeForm);
    }
    // Reached only through a break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
