/*
 * Collects the ten required child views of a layout whose root is a FrameLayout into public final
 * fields, so screen code reads them directly instead of looking each one up. The static bind
 * method walks the ids in a fixed order. The first id with no matching view ends the walk with a
 * NullPointerException carrying that id's resource name. Only when every lookup succeeds does it
 * cast the root and hand all views to the private constructor, so an instance never holds a null
 * view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.presentation.bank_account.BankAccountView;
import com.melletix.view.OverScrollView;
import com.melletix.view.SettingsView;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class BankAccountSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to FrameLayout; kept private and exposed only through
   * getRoot.
   */
  private final FrameLayout root;

  public final InputRow alias;

  public final BankAccountView bankAccount;

  public final RelativeLayout banksContainer;

  public final SettingsView btnDefault;

  public final SettingsView btnTransfer;

  public final CardView detailLayout;

  public final ProgressBar loading;

  public final NavBar2Level navbar;

  public final OverScrollView overscrollView;

  public final CTAButton save;

  /**
   * Private, so bind is the single way to build an instance; arguments are stored without checks
   * because bind has already rejected every null.
   */
  private BankAccountSettingsBinding(FrameLayout root, InputRow alias, BankAccountView bankAccount,
      RelativeLayout banksContainer, SettingsView btnDefault, SettingsView btnTransfer,
      CardView detailLayout, ProgressBar loading, NavBar2Level navbar,
      OverScrollView overscrollView, CTAButton save) {
    this.root = root;
    this.alias = alias;
    this.bankAccount = bankAccount;
    this.banksContainer = banksContainer;
    this.btnDefault = btnDefault;
    this.btnTransfer = btnTransfer;
    this.detailLayout = detailLayout;
    this.loading = loading;
    this.navbar = navbar;
    this.overscrollView = overscrollView;
    this.save = save;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to FrameLayout, so callers need no cast.
   */
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BankAccountSettingsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall through to the
    // error code below, with id still set to the failing resource id.
    missingId: {
      // Lookups run in this order, so if several views are absent only the first missing one in
      // this sequence is reported.
      id = R.id.alias;
      InputRow alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.bank_account;
      BankAccountView bankAccount = ViewBindings.findChildViewById(rootView, id);
      if (bankAccount == null) {
        break missingId;
      }

      id = R.id.banks_container;
      RelativeLayout banksContainer = ViewBindings.findChildViewById(rootView, id);
      if (banksContainer == null) {
        break missingId;
      }

      id = R.id.btn_default;
      SettingsView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      SettingsView btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      CardView detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.overscroll_view;
      OverScrollView overscrollView = ViewBindings.findChildViewById(rootView, id);
      if (overscrollView == null) {
        break missingId;
      }

      id = R.id.save;
      CTAButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed; a root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new BankAccountSettingsBinding((FrameLayout) rootView, alias, bankAccount,
          banksContainer, btnDefault, btnTransfer, detailLayout, loading, navbar, overscrollView,
          save);
    }
    // For example, an absent save button yields com.melletix:id/save.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
