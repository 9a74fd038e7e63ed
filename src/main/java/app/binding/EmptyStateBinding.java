/*
 * Binds three child views of any root view: a SmallButton, a ConstraintLayout container and a
 * CardEmptyState card. bind looks them up by id and throws if one is absent. Unlike bindings that
 * cast the root, it keeps the root as a plain View, so the root's own type is never checked.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.messages.CardEmptyState;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SmallButton actionButton;

  /**
   * This ConstraintLayout is a child found by the id empty_state_container, not the root; getRoot
   * returns the root separately.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardEmptyState emptyCard;

  private EmptyStateBinding(@NonNull View rootView, @NonNull SmallButton actionButton,
      @NonNull ConstraintLayout container, @NonNull CardEmptyState emptyCard) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.emptyCard = emptyCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_state_action;
      SmallButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.empty_state_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.schedule_empty_card;
      CardEmptyState emptyCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyCard == null) {
        break missingId;
      }

      // No cast is needed because the constructor takes a View, so any root type that holds the
      // three children binds successfully.
      return new EmptyStateBinding(rootView, actionButton, container, emptyCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
