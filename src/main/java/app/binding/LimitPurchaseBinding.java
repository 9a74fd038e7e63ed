/*
 * Binds a ConstraintLayout root and ten descendants of a purchase-limit screen: two ActionRows, an
 * InputRow, a small add-ticket button, a CTA next button, a title, an announcement banner, a
 * caption note, a LinearLayout container and a NestedScrollView. bind is the only factory. It
 * resolves each id in a fixed order and either returns a binding whose fields are all non-null or
 * throws on the first id not found under the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.contentcards.Announcement;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.input.InputRow;
import com.melletix.bluerocket.view.row.ActionRow;
import com.melletix.bluerocket.view.title.Title;

public final class LimitPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionRow absorbFee;

  @NonNull
  public final SmallButton addTicket;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final InputRow limitPurchaseInput;

  @NonNull
  public final ActionRow limitPurchaseRow;

  /**
   * The field name differs from its id: it is bound to R.id.next, not to an id spelled like the
   * field.
   */
  @NonNull
  public final CTAButton nextButton;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Title section;

  @NonNull
  public final Announcement switchToUnlimitedBanner;

  @NonNull
  public final CaptionNote switchToUnlimitedCaption;

  /**
   * Argument order must match the call in bind one for one; two parameters share the ActionRow
   * type, so swapping absorbFee and limitPurchaseRow would still compile but wire the wrong rows.
   */
  private LimitPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ActionRow absorbFee,
      @NonNull SmallButton addTicket, @NonNull LinearLayout container,
      @NonNull InputRow limitPurchaseInput, @NonNull ActionRow limitPurchaseRow,
      @NonNull CTAButton nextButton, @NonNull NestedScrollView scrollContainer,
      @NonNull Title section, @NonNull Announcement switchToUnlimitedBanner,
      @NonNull CaptionNote switchToUnlimitedCaption) {
    this.rootView = rootView;
    this.absorbFee = absorbFee;
    this.addTicket = addTicket;
    this.container = container;
    this.limitPurchaseInput = limitPurchaseInput;
    this.limitPurchaseRow = limitPurchaseRow;
    this.nextButton = nextButton;
    this.scrollContainer = scrollContainer;
    this.section = section;
    this.switchToUnlimitedBanner = switchToUnlimitedBanner;
    this.switchToUnlimitedCaption = switchToUnlimitedCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      // absorb_fee is checked first, so when it and any later view are both missing, the error
      // names absorb_fee.
      id = R.id.absorb_fee;
      ActionRow absorbFee = ViewBindings.findChildViewById(rootView, id);
      if (absorbFee == null) {
        break missingId;
      }

      id = R.id.add_ticket;
      SmallButton addTicket = ViewBindings.findChildViewById(rootView, id);
      if (addTicket == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.limit_purchase_input;
      InputRow limitPurchaseInput = ViewBindings.findChildViewById(rootView, id);
      if (limitPurchaseInput == null) {
        break missingId;
      }

      id = R.id.limit_purchase_row;
      ActionRow limitPurchaseRow = ViewBindings.findChildViewById(rootView, id);
      if (limitPurchaseRow == null) {
        break missingId;
      }

      // The id is next while the local and the field are nextButton; on failure the message uses
      // the id's name, not the field's.
      id = R.id.next;
      CTAButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // scroll_container is also an id in the bank account form; the lookup is scoped to this
      // root, so only a view under it counts.
      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.section;
      Title section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.switch_to_unlimited_banner;
      Announcement switchToUnlimitedBanner = ViewBindings.findChildViewById(rootView, id);
      if (switchToUnlimitedBanner == null) {
        break missingId;
      }

      id = R.id.switch_to_unlimited_caption;
      CaptionNote switchToUnlimitedCaption = ViewBindings.findChildViewById(rootView, id);
      if (switchToUnlimitedCaption == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root is deferred to here, after all ten lookups succeed.
      return new LimitPurchaseBinding((ConstraintLayout) rootView, absorbFee, addTicket, container,
          limitPurchaseInput, limitPurchaseRow, nextButton, scrollContainer, section,
          switchToUnlimitedBanner, switchToUnlimitedCaption);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
