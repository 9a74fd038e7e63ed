/*
 * Binds a ConstraintLayout screen built from an information illustration, a two-level nav bar and
 * primary and secondary CTAButtons. bind resolves the four children from an inflated root in a
 * fixed order. It stops at the first missing id with a NullPointerException naming it, and
 * otherwise returns a holder whose final fields are never null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IllustrationButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationIllustration illustration;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final CTAButton primaryButton;

  @NonNull
  public final CTAButton secondaryButton;

  private IllustrationButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationIllustration illustration, @NonNull NavBar2Level navBar,
      @NonNull CTAButton primaryButton, @NonNull CTAButton secondaryButton) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.navBar = navBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IllustrationButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The field names do not match the layout ids: illustration comes from
      // information_illustration and navBar from navbar, so any change to the layout must keep
      // these spellings.
      id = R.id.information_illustration;
      InformationIllustration illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.primary_button;
      CTAButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      CTAButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new IllustrationButtonsBinding((ConstraintLayout) rootView, illustration, navBar,
          primaryButton, secondaryButton);
    }
    // With only secondary_button missing, three lookups succeed and the message names
    // secondary_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
