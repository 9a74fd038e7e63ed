/*
 * Wraps the fragment_roundup_wallet_list layout in an object with its root, a done button, a
 * loading view, a nav bar and a RecyclerView. The inflate overloads create the tree, and bind
 * resolves the four ids in order, so an instance only exists when all are present. The first
 * missing id is reported through the exception message.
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

/** View binding for layout fragment_roundup_wallet_list: the views its screen reads. */
public final class FragmentRoundupWalletListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button doneButton;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView walletList;

  private FragmentRoundupWalletListBinding(@NonNull View rootView, @NonNull android.widget.Button doneButton, @NonNull android.view.View loading, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull androidx.recyclerview.widget.RecyclerView walletList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.loading = loading;
    this.toolbar = toolbar;
    this.walletList = walletList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundupWalletListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoundupWalletListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_roundup_wallet_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundupWalletListBinding bind(@NonNull View rootView) {
    // id outlives the labeled block so the error path can name the failed lookup.
    int id;
    missingId: {
      id = R.id.done_button;
      android.widget.Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.loading;
      android.view.View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_list;
      // This is the last lookup, so a missing wallet_list is reported only when done_button,
      // loading and toolbar were all found.
      androidx.recyclerview.widget.RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
      if (walletList == null) {
        break missingId;
      }

      // Each argument was null-checked above, and the fields keep them for the object's lifetime.
      return new FragmentRoundupWalletListBinding(rootView, doneButton, loading, toolbar, walletList);
    }
    // Resource name of the failed id, in package:id/entry form, appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
