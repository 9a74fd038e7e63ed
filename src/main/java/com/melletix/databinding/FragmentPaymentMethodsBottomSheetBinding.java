/*
 * Inflates or wraps the payment-methods bottom-sheet layout and exposes five children: the
 * SettingsView add_google_pay, a CTAButton, a loading view, a RecyclerView and a NavBar2Level
 * toolbar. inflate builds the tree and always finishes in bind. bind resolves each child in
 * declaration order and throws on the first one missing, so every field is set whenever an
 * instance exists.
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

/** View binding for layout fragment_payment_methods_bottom_sheet: the views its screen reads. */
public final class FragmentPaymentMethodsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.view.SettingsView addGooglePay;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton doneBtn;

  @NonNull
  public final android.view.View loading;

  /**
   * Held only as a reference. This binding sets no adapter or layout manager, so the screen using
   * it must do that before any items show.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbarPaymentMethods;

  private FragmentPaymentMethodsBottomSheetBinding(@NonNull View rootView, @NonNull com.melletix.view.SettingsView addGooglePay, @NonNull com.melletix.bluerocket.view.buttons.CTAButton doneBtn, @NonNull android.view.View loading, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbarPaymentMethods) {
    this.rootView = rootView;
    this.addGooglePay = addGooglePay;
    this.doneBtn = doneBtn;
    this.loading = loading;
    this.recycler = recycler;
    this.toolbarPaymentMethods = toolbarPaymentMethods;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_methods_bottom_sheet, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_google_pay;
      // The generic lookup is cast to SettingsView at this assignment. A different view type under
      // add_google_pay throws ClassCastException rather than the missing-view exception below.
      com.melletix.view.SettingsView addGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (addGooglePay == null) {
        break missingId;
      }

      id = R.id.done_btn;
      com.melletix.bluerocket.view.buttons.CTAButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar_payment_methods;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbarPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPaymentMethods == null) {
        break missingId;
      }

      return new FragmentPaymentMethodsBottomSheetBinding(rootView, addGooglePay, doneBtn, loading, recycler, toolbarPaymentMethods);
    }
    // If, say, recycler is absent, id is R.id.recycler here and toolbar_payment_methods is never
    // looked up. The message then carries the resource name of recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
