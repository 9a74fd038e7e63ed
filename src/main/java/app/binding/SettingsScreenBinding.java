/*
 * Binds a ConstraintLayout screen with three info cells separated by two divider views, a Group,
 * an information illustration, a two-level nav bar and a call-to-action button. bind resolves all
 * nine children by id in alphabetical id order and calls the private constructor only when every
 * one is found, so no field of a built binding is null. At the first missing id the search ends
 * and a NullPointerException names that resource. getRoot hands back the root as a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class SettingsScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfoCell firstCell;

  /**
   * The dividers are typed as plain View, so any view class under first_divider and second_divider
   * passes; only their presence is checked.
   */
  @NonNull
  public final View firstDivider;

  /**
   * infoList is a ConstraintLayout Group, whose visibility changes are applied to the views it
   * references. bind requires it like any other child.
   */
  @NonNull
  public final Group infoList;

  @NonNull
  public final InformationIllustration informationIllustration;

  @NonNull
  public final NavBar2Level navbar;

  @NonNull
  public final CTAButton parentalButton;

  @NonNull
  public final InfoCell secondCell;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final InfoCell thirdCell;

  private SettingsScreenBinding(@NonNull ConstraintLayout rootView, @NonNull InfoCell firstCell,
      @NonNull View firstDivider, @NonNull Group infoList,
      @NonNull InformationIllustration informationIllustration, @NonNull NavBar2Level navbar,
      @NonNull CTAButton parentalButton, @NonNull InfoCell secondCell,
      @NonNull View secondDivider, @NonNull InfoCell thirdCell) {
    this.rootView = rootView;
    this.firstCell = firstCell;
    this.firstDivider = firstDivider;
    this.infoList = infoList;
    this.informationIllustration = informationIllustration;
    this.navbar = navbar;
    this.parentalButton = parentalButton;
    this.secondCell = secondCell;
    this.secondDivider = secondDivider;
    this.thirdCell = thirdCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // With several children missing, the message names only the earliest in this sequence. For
    // example, if second_cell and third_cell are both gone, id ends as second_cell.
    missingId: {
      id = R.id.first_cell;
      InfoCell firstCell = ViewBindings.findChildViewById(rootView, id);
      if (firstCell == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.info_list;
      Group infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      id = R.id.information_illustration;
      InformationIllustration informationIllustration = ViewBindings.findChildViewById(rootView, id);
      if (informationIllustration == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.parental_button;
      CTAButton parentalButton = ViewBindings.findChildViewById(rootView, id);
      if (parentalButton == null) {
        break missingId;
      }

      id = R.id.second_cell;
      InfoCell secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.third_cell;
      InfoCell thirdCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdCell == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups, so a root of another
      // type throws ClassCastException only once the children are found.
      return new SettingsScreenBinding((ConstraintLayout) rootView, firstCell, firstDivider,
          infoList, informationIllustration, navbar, parentalButton, secondCell, secondDivider,
          thirdCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
