/*
 * Gives code a holder for the activity_roundup_wallet_selector tree; inflate creates the views and
 * bind wraps the root, and since no children are bound, neither path checks the layout's contents.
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

/** View binding for layout activity_roundup_wallet_selector: the views its screen reads. */
public final class ActivityRoundupWalletSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityRoundupWalletSelectorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoundupWalletSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach, so the result is a detached root the caller places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoundupWalletSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_roundup_wallet_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any View is accepted, including one from another layout, because nothing is looked up.
   */
  @NonNull
  public static ActivityRoundupWalletSelectorBinding bind(@NonNull View rootView) {
    return new ActivityRoundupWalletSelectorBinding(rootView);
  }
}
