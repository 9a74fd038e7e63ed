/*
 * Binds the address-entry layout's child views to typed fields in one pass over an already built
 * root view. bind looks up each required child by id in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names that view's resource. When all
 * fourteen children are present it builds an immutable holder. The nested loading view is wrapped
 * in its own LoadingBinding, so callers reach its parts through the loading field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Container class for address fields
 */
public final class AddressFormBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts the passed view to ConstraintLayout only after
   * every lookup succeeds, so a root of another type fails there with ClassCastException.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialEditText addressForm;

  @NonNull public final MaterialEditText addressForm2;

  @NonNull public final Button actionButton;

  @NonNull public final MaterialEditText cityForm;

  @NonNull public final MaterialEditText countryForm;

  @NonNull public final MaterialEditText firstNameForm;

  /**
   * A ConstraintLayout found by id inside the root; it is a separate object from rootView.
   */
  @NonNull public final ConstraintLayout formFields;

  @NonNull public final MaterialEditText lastNameForm;

  /**
   * Holds the LoadingBinding built from the loading child, not the raw view.
   */
  @NonNull public final LoadingBinding loading;

  @NonNull public final MaterialEditText regionForm;

  @NonNull public final MaterialEditText zipCodeForm;

  @NonNull public final Toolbar toolbar;

  @NonNull public final AppCompatImageView galvoriaFormIcon;

  @NonNull public final AppCompatTextView galvoriaFormTitle;

  /**
   * Only bind calls this private constructor, so every field is non-null once an instance exists.
   */
  private AddressFormBinding(
      @NonNull ConstraintLayout rootView, @NonNull MaterialEditText addressForm,
      @NonNull MaterialEditText addressForm2, @NonNull Button actionButton,
      @NonNull MaterialEditText cityForm, @NonNull MaterialEditText countryForm,
      @NonNull MaterialEditText firstNameForm, @NonNull ConstraintLayout formFields,
      @NonNull MaterialEditText lastNameForm, @NonNull LoadingBinding loading,
      @NonNull MaterialEditText regionForm, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView galvoriaFormIcon,
      @NonNull AppCompatTextView galvoriaFormTitle,
      @NonNull MaterialEditText zipCodeForm) {
    this.rootView = rootView;
    this.addressForm = addressForm;
    this.addressForm2 = addressForm2;
    this.actionButton = actionButton;
    this.cityForm = cityForm;
    this.countryForm = countryForm;
    this.firstNameForm = firstNameForm;
    this.formFields = formFields;
    this.lastNameForm = lastNameForm;
    this.loading = loading;
    this.regionForm = regionForm;
    this.zipCodeForm = zipCodeForm;
    this.toolbar = toolbar;
    this.galvoriaFormIcon = galvoriaFormIcon;
    this.galvoriaFormTitle = galvoriaFormTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run in declaration order and the first absent view decides the message: if both
   * city_form and zip_code_form are absent, the exception names city_form and zip_code_form is
   * never searched.
   */
  @NonNull
  public static AddressFormBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.address_form;
      MaterialEditText addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }

      id = R.id.address_form_2;
      MaterialEditText addressForm2 = ViewBindings.findChildViewById(rootView, id);
      if (addressForm2 == null) {
        break missingId;
      }

      id = R.id.btn_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.city_form;
      MaterialEditText cityForm = ViewBindings.findChildViewById(rootView, id);
      if (cityForm == null) {
        break missingId;
      }

      // countryForm is looked up under R.id.country_selector, whose name does not match the field,
      // so renaming that id in the layout means changing it here.
      id = R.id.country_selector;
      MaterialEditText countryForm = ViewBindings.findChildViewById(rootView, id);
      if (countryForm == null) {
        break missingId;
      }

      id = R.id.first_name;
      MaterialEditText firstNameForm = ViewBindings.findChildViewById(rootView, id);
      if (firstNameForm == null) {
        break missingId;
      }

      id = R.id.form_fields;
      ConstraintLayout formFields = ViewBindings.findChildViewById(rootView, id);
      if (formFields == null) {
        break missingId;
      }

      id = R.id.last_name;
      MaterialEditText lastNameForm = ViewBindings.findChildViewById(rootView, id);
      if (lastNameForm == null) {
        break missingId;
      }

      // The loading child is fetched as a plain View and wrapped only afterwards, so a missing
      // loading view is reported under R.id.loading and LoadingBinding.bind is not called.
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.region_form;
      MaterialEditText regionForm = ViewBindings.findChildViewById(rootView, id);
      if (regionForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.galvoria_form_icon;
      AppCompatImageView galvoriaFormIcon = ViewBindings.findChildViewById(rootView, id);
      if (galvoriaFormIcon == null) {
        break missingId;
      }

      id = R.id.galvoria_form_title;
      AppCompatTextView galvoriaFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (galvoriaFormTitle == null) {
        break missingId;
      }

      id = R.id.zip_code_form;
      MaterialEditText zipCodeForm = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeForm == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field order: zipCodeForm comes
      // after galvoriaFormTitle. Swapping two MaterialEditText arguments would still compile.
      return new AddressFormBinding((ConstraintLayout) rootView, addressForm, addressForm2,
          actionButton, cityForm, countryForm, firstNameForm, formFields, lastNameForm,
          binding_loading, regionForm, toolbar, galvoriaFormIcon, galvoriaFormTitle, zipCodeForm);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
