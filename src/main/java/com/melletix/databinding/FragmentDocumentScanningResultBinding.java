/*
 * Binds the scanned-document result layout to eleven required views. Seven are edit-text fields,
 * and the rest are an action button, a toolbar, a scroll view and a content container. bind checks
 * them in declaration order and stops at the first missing one; inflate only creates the tree and
 * delegates to bind. Once construction succeeds every field is final and non-null, so screen code
 * reads them without null checks.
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

/** View binding for layout fragment_document_scanning_result: the views its screen reads. */
public final class FragmentDocumentScanningResultBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * All seven edit-text fields share one library class; bind casts whatever view carries each id,
   * so giving one of these ids a different widget class in the layout throws ClassCastException
   * during bind.
   */
  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText address;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText birthDate;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton btnAction;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText city;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText countryOfResidence;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText firstName;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText lastName;

  @NonNull
  public final com.rengwuxian.materialedittext.MaterialEditText postalCode;

  /**
   * The appcompat Toolbar class, not the platform one; a platform Toolbar under this id would fail
   * the cast in bind.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.ScrollView scrollView;

  /**
   * Looked up by id like every other field, so it is found wherever it sits below the root, inside
   * scrollView or not.
   */
  @NonNull
  public final android.widget.LinearLayout contentContainer;

  private FragmentDocumentScanningResultBinding(@NonNull View rootView, @NonNull com.rengwuxian.materialedittext.MaterialEditText address, @NonNull com.rengwuxian.materialedittext.MaterialEditText birthDate, @NonNull com.melletix.bluerocket.view.buttons.CTAButton btnAction, @NonNull com.rengwuxian.materialedittext.MaterialEditText city, @NonNull com.rengwuxian.materialedittext.MaterialEditText countryOfResidence, @NonNull com.rengwuxian.materialedittext.MaterialEditText firstName, @NonNull com.rengwuxian.materialedittext.MaterialEditText lastName, @NonNull com.rengwuxian.materialedittext.MaterialEditText postalCode, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.ScrollView scrollView, @NonNull android.widget.LinearLayout contentContainer) {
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
    this.scrollView = scrollView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false; a non-null parent only supplies layout params,
    // and the manual addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_document_scanning_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentScanningResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so on break id names the failing view; with birth_date
    // missing, address passes, id is R.id.birth_date, and the remaining nine are not looked up
    // even if also absent.
    missingId: {
      id = R.id.address;
      // The search covers descendants of rootView but never rootView itself.
      com.rengwuxian.materialedittext.MaterialEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.birth_date;
      com.rengwuxian.materialedittext.MaterialEditText birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.btn_action;
      com.melletix.bluerocket.view.buttons.CTAButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.city;
      com.rengwuxian.materialedittext.MaterialEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country_of_residence;
      com.rengwuxian.materialedittext.MaterialEditText countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.first_name;
      com.rengwuxian.materialedittext.MaterialEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      com.rengwuxian.materialedittext.MaterialEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.postal_code;
      com.rengwuxian.materialedittext.MaterialEditText postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      android.widget.ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.content_container;
      android.widget.LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null, so the constructor never receives
      // a null view.
      return new FragmentDocumentScanningResultBinding(rootView, address, birthDate, btnAction, city, countryOfResidence, firstName, lastName, postalCode, toolbar, scrollView, contentContainer);
    }
    // getResourceName yields a "package:id/entry" string that is appended to the fixed message
    // before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
