/*
 * Binds a layout rooted at a ConstraintLayout with an action cell, a caption note, an included
 * loading view, a save button, a navigation bar and an action row. bind finds them in that order,
 * wraps loading in a LoadingBinding and throws naming the first missing ID; otherwise every field
 * is set.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.cells.ActionCell;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.ActionRow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WalletSelectorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ActionCell activeCell;

  public final CaptionNote captionNote;

  /**
   * A nested binding for the included loading view, not the view itself.
   */
  public final LoadingBinding loading;

  public final CTAButton saveChangesButton;

  public final NavBar2Level toolbar;

  public final ActionRow walletSelector;

  private WalletSelectorBinding(ConstraintLayout rootView, ActionCell activeCell,
      CaptionNote captionNote, LoadingBinding loading, CTAButton saveChangesButton,
      NavBar2Level toolbar, ActionRow walletSelector) {
    this.rootView = rootView;
    this.activeCell = activeCell;
    this.captionNote = captionNote;
    this.loading = loading;
    this.saveChangesButton = saveChangesButton;
    this.toolbar = toolbar;
    this.walletSelector = walletSelector;
  }

  public static WalletSelectorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.active_cell;
      ActionCell activeCell = ViewBindings.findChildViewById(rootView, id);
      if (activeCell == null) {
        break missingId;
      }

      id = R.id.caption_note;
      CaptionNote captionNote = ViewBindings.findChildViewById(rootView, id);
      if (captionNote == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.save_changes_button;
      CTAButton saveChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic, and its result is cast to the declared type on assignment. A
      // view under R.id.toolbar that is not a NavBar2Level therefore fails here with
      // ClassCastException, not with the missing-ID message.
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_selector;
      ActionRow walletSelector = ViewBindings.findChildViewById(rootView, id);
      if (walletSelector == null) {
        break missingId;
      }

      return new WalletSelectorBinding((ConstraintLayout) rootView, activeCell, captionNote,
          binding_loading, saveChangesButton, toolbar, walletSelector);
    }
    // If save_changes_button is absent after loading was bound, id is R.id.save_changes_button.
    // The resources come from the root view itself, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
