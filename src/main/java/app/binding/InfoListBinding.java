/*
 * Gives typed access to a ConstraintLayout screen with a toolbar, an illustration, a more-info
 * icon and two InfoCell rows with a divider. It also holds a ConstraintLayout Group, a primary
 * CTAButton and a secondary TextLink. bind looks up all nine children under an already inflated
 * root in one fixed sequence. Each must exist, and the first that does not ends the sequence with
 * a NullPointerException naming its id. When all are found, the holder is returned with every
 * field set and does not change afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.buttons.TextLink;
import com.melletix.bluerocket.view.cells.InfoCell;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final InfoCell firstCell;

  /**
   * Typed as plain View, so any view class carrying the first_divider id satisfies the lookup, and
   * callers get only the View API.
   */
  @NonNull
  public final View firstDivider;

  /**
   * A Group is a ConstraintLayout helper that draws nothing itself; it is still required, so
   * removing it from the layout makes bind fail.
   */
  @NonNull
  public final Group infoList;

  @NonNull
  public final InformationIllustration informationIllustration;

  @NonNull
  public final ImageView moreInfo;

  @NonNull
  public final CTAButton primaryAction;

  @NonNull
  public final InfoCell secondCell;

  @NonNull
  public final TextLink secondaryAction;

  @NonNull
  public final Toolbar toolbar;

  private InfoListBinding(@NonNull ConstraintLayout rootView, @NonNull InfoCell firstCell,
      @NonNull View firstDivider, @NonNull Group infoList,
      @NonNull InformationIllustration informationIllustration, @NonNull ImageView moreInfo,
      @NonNull CTAButton primaryAction, @NonNull InfoCell secondCell,
      @NonNull TextLink secondaryAction, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.firstCell = firstCell;
    this.firstDivider = firstDivider;
    this.infoList = infoList;
    this.informationIllustration = informationIllustration;
    this.moreInfo = moreInfo;
    this.primaryAction = primaryAction;
    this.secondCell = secondCell;
    this.secondaryAction = secondaryAction;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There are nine sequential lookups. For example, with more_info and toolbar both missing, the
   * message names more_info, since it is fifth in this order and toolbar is last.
   */
  @NonNull
  public static InfoListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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

      id = R.id.more_info;
      ImageView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.primary_action;
      CTAButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.second_cell;
      InfoCell secondCell = ViewBindings.findChildViewById(rootView, id);
      if (secondCell == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      TextLink secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine views were found; the cast requires a ConstraintLayout root or
      // it throws ClassCastException.
      return new InfoListBinding((ConstraintLayout) rootView, firstCell, firstDivider, infoList,
          informationIllustration, moreInfo, primaryAction, secondCell, secondaryAction, toolbar);
    }
    // getResourceName turns the int id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
