/*
 * Binds an inflated layout with a ConstraintLayout root to typed fields for eleven children, among
 * them two ActionCell rows, a CTAButton, a NavBar2Level, a NestedScrollView, an AvatarIcon, three
 * TextViews, a FrameLayout and an uncast View. The static bind method looks the children up in a
 * fixed order, casts each to its field type and passes them to the private constructor. If any
 * lookup returns null it stops at once and throws a NullPointerException naming that id, so
 * callers get either a fully populated binding or an exception.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResidenceVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View; bind applies no cast to it, so a view of any type with id bottom_margin
   * is accepted.
   */
  @NonNull
  public final View bottomMargin;

  @NonNull
  public final CTAButton btnAction;

  @NonNull
  public final ActionCell complianceDataRow;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final ActionCell residenceDataRow;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView transferLimitFailureDescription;

  @NonNull
  public final TextView verificationDescription;

  @NonNull
  public final AvatarIcon verificationIcon;

  @NonNull
  public final TextView verificationTitle;

  /**
   * Parameter order matches the lookup order in bind and the single positional call there, so both
   * must change together.
   */
  private ResidenceVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomMargin, @NonNull CTAButton btnAction,
      @NonNull ActionCell complianceDataRow, @NonNull FrameLayout loadingContainer,
      @NonNull NavBar2Level navBar, @NonNull ActionCell residenceDataRow,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView transferLimitFailureDescription, @NonNull TextView verificationDescription,
      @NonNull AvatarIcon verificationIcon, @NonNull TextView verificationTitle) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.btnAction = btnAction;
    this.complianceDataRow = complianceDataRow;
    this.loadingContainer = loadingContainer;
    this.navBar = navBar;
    this.residenceDataRow = residenceDataRow;
    this.scrollView = scrollView;
    this.transferLimitFailureDescription = transferLimitFailureDescription;
    this.verificationDescription = verificationDescription;
    this.verificationIcon = verificationIcon;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidenceVerificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // For example, if compliance_data_row and scroll_view are both missing, bind stops at
    // compliance_data_row, the third lookup, never reaches scroll_view, and the message names only
    // compliance_data_row.
    missingId: {
      id = R.id.bottom_margin;
      View bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.btn_action;
      CTAButton btnAction = (CTAButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.compliance_data_row;
      ActionCell complianceDataRow = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (complianceDataRow == null) {
        break missingId;
      }

      // The id here is loading, not one matching the field name; a child found under it that is
      // not a FrameLayout throws ClassCastException rather than the missing-view error.
      id = R.id.loading;
      FrameLayout loadingContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.residence_data_row;
      ActionCell residenceDataRow = (ActionCell) ViewBindings.findChildViewById(rootView, id);
      if (residenceDataRow == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.transfer_limit_failure_description;
      TextView transferLimitFailureDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transferLimitFailureDescription == null) {
        break missingId;
      }

      id = R.id.verification_description;
      TextView verificationDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (verificationDescription == null) {
        break missingId;
      }

      id = R.id.verification_icon;
      AvatarIcon verificationIcon = (AvatarIcon) ViewBindings.findChildViewById(rootView, id);
      if (verificationIcon == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all eleven children were found.
      return new ResidenceVerificationBinding((ConstraintLayout) rootView, bottomMargin, btnAction,
          complianceDataRow, loadingContainer, navBar, residenceDataRow, scrollView,
          transferLimitFailureDescription, verificationDescription, verificationIcon,
          verificationTitle);
    }
    // Reached only by a break, so id holds the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
