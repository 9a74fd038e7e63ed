/*
 * Binds a bank account form's root RelativeLayout and its eleven child views to typed public
 * fields: validator texts, a currency selector, IBAN and name inputs, a progress bar, a nav bar, a
 * scroll container and an add button. Only bind is offered, so the caller supplies an already
 * inflated tree. bind resolves each id in turn with ViewBindings.findChildViewById and then builds
 * the binding through the private constructor. If any lookup returns null, it throws instead of
 * returning a partly filled object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.IbanEditText;
import com.melletix.view.VerseInputButton;

public final class BankAccountFormBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountValidator;

  @NonNull
  public final LinearLayout accountValidatorContainer;

  @NonNull
  public final CTAButton add;

  @NonNull
  public final TextView bankValidator;

  @NonNull
  public final TextView countryValidator;

  @NonNull
  public final VerseInputButton currencySelector;

  @NonNull
  public final IbanEditText iban;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialEditText name;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found
   * non-null.
   */
  private BankAccountFormBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountValidator, @NonNull LinearLayout accountValidatorContainer,
      @NonNull CTAButton add, @NonNull TextView bankValidator, @NonNull TextView countryValidator,
      @NonNull VerseInputButton currencySelector, @NonNull IbanEditText iban,
      @NonNull ProgressBar loading, @NonNull MaterialEditText name, @NonNull NavBar2Level navbar,
      @NonNull ScrollView scrollContainer) {
    this.rootView = rootView;
    this.accountValidator = accountValidator;
    this.accountValidatorContainer = accountValidatorContainer;
    this.add = add;
    this.bankValidator = bankValidator;
    this.countryValidator = countryValidator;
    this.currencySelector = currencySelector;
    this.iban = iban;
    this.loading = loading;
    this.name = name;
    this.navbar = navbar;
    this.scrollContainer = scrollContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountFormBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; when a lookup fails it still names that view, and
    // the code after the block relies on that.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      // Lookups run in field declaration order, so if both account_validator and iban are absent,
      // the message names account_validator because it is checked first.
      id = R.id.account_validator;
      TextView accountValidator = ViewBindings.findChildViewById(rootView, id);
      if (accountValidator == null) {
        break missingId;
      }

      id = R.id.account_validator_container;
      LinearLayout accountValidatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountValidatorContainer == null) {
        break missingId;
      }

      id = R.id.add;
      CTAButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bank_validator;
      TextView bankValidator = ViewBindings.findChildViewById(rootView, id);
      if (bankValidator == null) {
        break missingId;
      }

      id = R.id.country_validator;
      TextView countryValidator = ViewBindings.findChildViewById(rootView, id);
      if (countryValidator == null) {
        break missingId;
      }

      id = R.id.currency_selector;
      VerseInputButton currencySelector = ViewBindings.findChildViewById(rootView, id);
      if (currencySelector == null) {
        break missingId;
      }

      id = R.id.iban;
      IbanEditText iban = ViewBindings.findChildViewById(rootView, id);
      if (iban == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a root of the wrong type shows
      // up as ClassCastException only when all children exist.
      return new BankAccountFormBinding((RelativeLayout) rootView, accountValidator,
          accountValidatorContainer, add, bankValidator, countryValidator, currencySelector, iban,
          loading, name, navbar, scrollContainer);
    }
    // Converts the failing int id into its full resource name so the exception message is
    // readable; for example, it ends in id/scroll_container when only the scroll container is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
