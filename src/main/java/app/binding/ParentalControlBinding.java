/*
 * Binds an inflated ConstraintLayout-rooted layout to typed fields for an InformationIllustration,
 * a NavBar2Level, a CTAButton and a CaptionNote. The static bind method resolves the four children
 * by id in that order and passes them to the private constructor. The first id it cannot find
 * stops it with a NullPointerException carrying that id's resource name. getRoot later returns the
 * root that was passed in.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentalControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InformationIllustration informationIllustration;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final CTAButton parentalButton;

  @NonNull
  public final CaptionNote termsAndConditions;

  private ParentalControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull InformationIllustration informationIllustration, @NonNull NavBar2Level navBar,
      @NonNull CTAButton parentalButton, @NonNull CaptionNote termsAndConditions) {
    this.rootView = rootView;
    this.informationIllustration = informationIllustration;
    this.navBar = navBar;
    this.parentalButton = parentalButton;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentalControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // With information_illustration present but navbar and terms_and_conditions both missing, id
    // still holds navbar when the break happens, so only navbar appears in the message.
    missingId: {
      id = R.id.information_illustration;
      InformationIllustration informationIllustration = (InformationIllustration) ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.parental_button;
      CTAButton parentalButton = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (parentalButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      CaptionNote termsAndConditions = (CaptionNote) ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // A root view that is not a ConstraintLayout throws ClassCastException at this cast instead
      // of the missing-view error.
      return new ParentalControlBinding((ConstraintLayout) rootView, informationIllustration, navBar,
          parentalButton, termsAndConditions);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
