/*
 * Wraps the view tree of layout fragment_bank_transfer_fee and exposes its button, recycler and
 * navbar as fields. Inflation and binding are split: inflate builds the tree, then bind walks the
 * three ids in the order primary_action, recycler, toolbar. bind constructs the holder only if all
 * three are found. A missing view ends in a NullPointerException naming it, so no half-filled
 * instance is ever returned.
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

/** View binding for layout fragment_bank_transfer_fee: the views its screen reads. */
public final class FragmentBankTransferFeeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button primaryAction;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  /**
   * Typed as NavBar2Level, so the view under R.id.toolbar in this layout must be that class for
   * bind to succeed.
   */
  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  private FragmentBankTransferFeeBinding(@NonNull View rootView, @NonNull android.widget.Button primaryAction, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar) {
    this.rootView = rootView;
    this.primaryAction = primaryAction;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankTransferFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBankTransferFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bank_transfer_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBankTransferFeeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primary_action;
      android.widget.Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // If primary_action and recycler were found but this lookup returns null, the break leaves
      // id as R.id.toolbar and the exception names toolbar.
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentBankTransferFeeBinding(rootView, primaryAction, recycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
