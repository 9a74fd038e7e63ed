/*
 * Binds a ConstraintLayout screen with two ActionCell choices, one for a monetized event and one
 * for a not-monetized event, plus a caption row used as a limit alert and a call-to-action button.
 * bind looks up the four children by ID in order and builds the holder only if all of them are
 * present. Otherwise it throws naming the first absent ID.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.row.CaptionRow;

public final class EventMonetizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell monetizedEventCell;

  @NonNull
  public final ActionCell notMonetizedEventCell;

  @NonNull
  public final CaptionRow limitAlert;

  @NonNull
  public final CTAButton nextButton;

  private EventMonetizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell monetizedEventCell, @NonNull ActionCell notMonetizedEventCell,
      @NonNull CaptionRow limitAlert, @NonNull CTAButton nextButton) {
    this.rootView = rootView;
    this.monetizedEventCell = monetizedEventCell;
    this.notMonetizedEventCell = notMonetizedEventCell;
    this.limitAlert = limitAlert;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventMonetizationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is reassigned before each lookup, so on a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.event_monetized;
      // Both ActionCell lookups differ only in their ID, so exchanging event_monetized and
      // event_not_monetized compiles and silently swaps the two fields.
      ActionCell monetizedEventCell = ViewBindings.findChildViewById(rootView, id);
      if (monetizedEventCell == null) {
        break missingId;
      }

      id = R.id.event_not_monetized;
      ActionCell notMonetizedEventCell = ViewBindings.findChildViewById(rootView, id);
      if (notMonetizedEventCell == null) {
        break missingId;
      }

      id = R.id.limit_alert;
      CaptionRow limitAlert = ViewBindings.findChildViewById(rootView, id);
      if (limitAlert == null) {
        break missingId;
      }

      id = R.id.next;
      CTAButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new EventMonetizationBinding((ConstraintLayout) rootView, monetizedEventCell,
          notMonetizedEventCell, limitAlert, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
