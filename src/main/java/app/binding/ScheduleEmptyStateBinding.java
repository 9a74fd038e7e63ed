/*
 * Binds an inflated ConstraintLayout-rooted layout to typed fields for a SmallButton, a
 * NavBar2Level and a CardEmptyState. The static bind method resolves them by id in that order and
 * passes them to the private constructor, or throws a NullPointerException naming the first id it
 * could not resolve.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.messages.CardEmptyState;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScheduleEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmallButton emptyStateAction;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final CardEmptyState scheduleEmptyCard;

  private ScheduleEmptyStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmallButton emptyStateAction, @NonNull NavBar2Level navBar,
      @NonNull CardEmptyState scheduleEmptyCard) {
    this.rootView = rootView;
    this.emptyStateAction = emptyStateAction;
    this.navBar = navBar;
    this.scheduleEmptyCard = scheduleEmptyCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleEmptyStateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // If empty_state_action is absent, the lookups of nav_bar and schedule_empty_card never run
    // and the message names empty_state_action.
    missingId: {
      id = R.id.empty_state_action;
      SmallButton emptyStateAction = (SmallButton) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateAction == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.schedule_empty_card;
      CardEmptyState scheduleEmptyCard = (CardEmptyState) ViewBindings.findChildViewById(rootView, id);
      if (scheduleEmptyCard == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after all
      // three children were found.
      return new ScheduleEmptyStateBinding((ConstraintLayout) rootView, emptyStateAction, navBar,
          scheduleEmptyCard);
    }
    // getResourceName gives the full package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
