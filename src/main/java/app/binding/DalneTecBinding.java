/*
 * Gathers the nine required child views of a RelativeLayout-rooted layout into public final
 * fields, among them a SwipeRefreshLayout and several ActionRow and CaptionNote views. The static
 * bind method looks each id up in turn and jumps out of a labeled block at the first view not
 * found. That id becomes a resource name in the thrown NullPointerException. When all nine are
 * present it casts the root and calls the private constructor, so every field of a returned
 * binding is non-null.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.row.ActionRow;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class DalneTecBinding implements ViewBinding {
  private final RelativeLayout root;

  /**
   * Filled from the view with id auto_add_money_toggle; the field name does not match that id.
   */
  public final ActionRow dalneTecToggle;

  public final CaptionNote captionNote;

  public final CaptionNote captionNoteConsent;

  public final ActionRow minBalance;

  public final ActionRow moneyAdd;

  public final CTAButton saveChanges;

  public final ActionRow setupCard;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Filled from the view with id toolbar_auto_add_money rather than an id named toolbar.
   */
  public final NavBar2Level toolbar;

  /**
   * Reachable only through bind; each argument is stored unchanged.
   */
  private DalneTecBinding(RelativeLayout root, ActionRow dalneTecToggle,
      CaptionNote captionNote, CaptionNote captionNoteConsent, ActionRow minBalance,
      ActionRow moneyAdd, CTAButton saveChanges, ActionRow setupCard,
      SwipeRefreshLayout swipeRefresh, NavBar2Level toolbar) {
    this.root = root;
    this.dalneTecToggle = dalneTecToggle;
    this.captionNote = captionNote;
    this.captionNoteConsent = captionNoteConsent;
    this.minBalance = minBalance;
    this.moneyAdd = moneyAdd;
    this.saveChanges = saveChanges;
    this.setupCard = setupCard;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root as a RelativeLayout, the same object passed to bind.
   */
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DalneTecBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is named when more than one view is absent:
      // the earliest missing one wins.
      id = R.id.auto_add_money_toggle;
      ActionRow dalneTecToggle = ViewBindings.findChildViewById(rootView, id);
      if (dalneTecToggle == null) {
        break missingId;
      }

      id = R.id.caption_note;
      CaptionNote captionNote = ViewBindings.findChildViewById(rootView, id);
      if (captionNote == null) {
        break missingId;
      }

      id = R.id.caption_note_consent;
      CaptionNote captionNoteConsent = ViewBindings.findChildViewById(rootView, id);
      if (captionNoteConsent == null) {
        break missingId;
      }

      id = R.id.min_balance;
      ActionRow minBalance = ViewBindings.findChildViewById(rootView, id);
      if (minBalance == null) {
        break missingId;
      }

      id = R.id.money_add;
      ActionRow moneyAdd = ViewBindings.findChildViewById(rootView, id);
      if (moneyAdd == null) {
        break missingId;
      }

      id = R.id.save_changes;
      CTAButton saveChanges = ViewBindings.findChildViewById(rootView, id);
      if (saveChanges == null) {
        break missingId;
      }

      id = R.id.setup_card;
      ActionRow setupCard = ViewBindings.findChildViewById(rootView, id);
      if (setupCard == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar_auto_add_money;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException
      // even though all views were found.
      return new DalneTecBinding((RelativeLayout) rootView, dalneTecToggle, captionNote,
          captionNoteConsent, minBalance, moneyAdd, saveChanges, setupCard, swipeRefresh, toolbar);
    }
    // id still holds the value set just before the failed lookup. For example, an absent money_add
    // row yields the name com.melletix:id/money_add.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name, giving the exact id the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
