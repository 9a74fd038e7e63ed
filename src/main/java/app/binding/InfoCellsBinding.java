package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.buttons.TextLink;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class InfoCellsBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final InfoCell firstCell;

  /**
   * Typed as plain View and never cast, so any view class under first_divider is accepted.
   */
  public final View firstDivider;

  public final InformationIllustration illustration;

  public final NavBar2Level navBar;

  /**
   * secondaryButton below is a TextLink, not a CTAButton, so the two buttons are different
   * classes.
   */
  public final CTAButton parentalButton;

  public final InfoCell secondCell;

  public final TextLink secondaryButton;

  private InfoCellsBinding(ConstraintLayout rootView, InfoCell firstCell, View firstDivider,
      InformationIllustration illustration, NavBar2Level navBar, CTAButton parentalButton,
      InfoCell secondCell, TextLink secondaryButton) {
    this.rootView = rootView;
    this.firstCell = firstCell;
    this.firstDivider = firstDivider;
    this.illustration = illustration;
    this.navBar = navBar;
    this.parentalButton = parentalButton;
    this.secondCell = secondCell;
    this.secondaryButton = secondaryButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a ConstraintLayout. Its cast runs last, only after every lookup has
   * succeeded, and a child of the wrong class fails at its own cast with ClassCastException.
   */
  public static InfoCellsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_cell;
      InfoCell firstCell = (InfoCell) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      // The id is information_illustration while the field is named illustration.
      id = R.id.information_illustration;
      InformationIllustration illustration = (InformationIllustration) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navBar = (NavBar2Level) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.parental_button;
      CTAButton parentalButton = (CTAButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (parentalButton == null) {
        break missingId;
      }

      id = R.id.second_cell;
      InfoCell secondCell = (InfoCell) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      TextLink secondaryButton = (TextLink) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new InfoCellsBinding((ConstraintLayout) rootView, firstCell, firstDivider, illustration, navBar, parentalButton, secondCell, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
