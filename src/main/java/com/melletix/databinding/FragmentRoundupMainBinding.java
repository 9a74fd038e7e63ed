/*
 * Wraps the fragment_roundup_main layout in an object with its root and six views: an ActionCell,
 * a caption TextView, a loading view, a save button, a nav bar, and a TransactionDetailRowView
 * from the transactions detail package. Both inflate overloads end in bind, which resolves the six
 * ids in the order of its steps. The object is built only when every lookup succeeds; otherwise
 * bind throws, naming the first missing id.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_roundup_main: the views its screen reads. */
public final class FragmentRoundupMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell activeCell;

  @NonNull
  public final android.widget.TextView captionNote;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.Button saveChangesButton;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView walletSelector;

  /**
   * Private; bind passes the arguments in field order after checking each for null.
   */
  private FragmentRoundupMainBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.cells.ActionCell activeCell, @NonNull android.widget.TextView captionNote, @NonNull android.view.View loading, @NonNull android.widget.Button saveChangesButton, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView walletSelector) {
    this.rootView = rootView;
    this.activeCell = activeCell;
    this.captionNote = captionNote;
    this.loading = loading;
    this.saveChangesButton = saveChangesButton;
    this.toolbar = toolbar;
    this.walletSelector = walletSelector;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundupMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoundupMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent can be null here. With attachToParent false it is only used for LayoutParams; with
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_roundup_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundupMainBinding bind(@NonNull View rootView) {
    int id;
    // Break target for the six lookups. id is assigned before each one, so after a break it
    // identifies the view that was not found.
    missingId: {
      id = R.id.active_cell;
      com.melletix.bluerocket.view.cells.ActionCell activeCell = ViewBindings.findChildViewById(rootView, id);
      if (activeCell == null) {
        break missingId;
      }

      id = R.id.caption_note;
      android.widget.TextView captionNote = ViewBindings.findChildViewById(rootView, id);
      if (captionNote == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.save_changes_button;
      android.widget.Button saveChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChangesButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_selector;
      // walletSelector is checked last, so a layout missing both loading and wallet_selector
      // reports loading, the earlier of the two.
      com.melletix.presentation.home.tab.transactions.detail.TransactionDetailRowView walletSelector = ViewBindings.findChildViewById(rootView, id);
      if (walletSelector == null) {
        break missingId;
      }

      // All six references are non-null at this point.
      return new FragmentRoundupMainBinding(rootView, activeCell, captionNote, loading, saveChangesButton, toolbar, walletSelector);
    }
    // getResourceName needs the id to exist in the app's resources. An R.id value does, and yields
    // a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
