/*
 * Binds wallet_detail_header to close and settings images, add-money and move-money buttons, title
 * and balance texts, and an AvatarText. inflate builds the tree and defers to bind. bind resolves
 * the seven ids in declaration order and returns a binding only if every one is found; otherwise a
 * NullPointerException names the first absent id.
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

/** View binding for layout wallet_detail_header: the views its screen reads. */
public final class WalletDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * close and settings are both ImageViews, and addMoneyButton and moveMoneyButton are both
   * SmallButtons. Within each pair, only the id decides which field a view lands in.
   */
  @NonNull
  public final android.widget.ImageView close;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.SmallButton addMoneyButton;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.SmallButton moveMoneyButton;

  @NonNull
  public final android.widget.ImageView settings;

  @NonNull
  public final android.widget.TextView title;

  /**
   * R.id.balance is also used by WalletBalanceBinding. The lookup is limited to this root, so each
   * binding gets the view in its own tree.
   */
  @NonNull
  public final android.widget.TextView balance;

  @NonNull
  public final com.melletix.bluerocket.view.avatars.AvatarText avatar;

  private WalletDetailHeaderBinding(@NonNull View rootView, @NonNull android.widget.ImageView close, @NonNull com.melletix.bluerocket.view.buttons.SmallButton addMoneyButton, @NonNull com.melletix.bluerocket.view.buttons.SmallButton moveMoneyButton, @NonNull android.widget.ImageView settings, @NonNull android.widget.TextView title, @NonNull android.widget.TextView balance, @NonNull com.melletix.bluerocket.view.avatars.AvatarText avatar) {
    this.rootView = rootView;
    this.close = close;
    this.addMoneyButton = addMoneyButton;
    this.moveMoneyButton = moveMoneyButton;
    this.settings = settings;
    this.title = title;
    this.balance = balance;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Example: if close, add_money_button and move_money_button are found and settings is missing,
    // id is R.id.settings when the break leaves the block, and title, balance and avatar are never
    // searched.
    missingId: {
      id = R.id.close;
      android.widget.ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.add_money_button;
      com.melletix.bluerocket.view.buttons.SmallButton addMoneyButton = ViewBindings.findChildViewById(rootView, id);
      if (addMoneyButton == null) {
        break missingId;
      }

      id = R.id.move_money_button;
      com.melletix.bluerocket.view.buttons.SmallButton moveMoneyButton = ViewBindings.findChildViewById(rootView, id);
      if (moveMoneyButton == null) {
        break missingId;
      }

      id = R.id.settings;
      android.widget.ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.balance;
      android.widget.TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The assignment casts to AvatarText, so a view of another class under avatar raises a
      // ClassCastException instead of reaching the error path.
      com.melletix.bluerocket.view.avatars.AvatarText avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      return new WalletDetailHeaderBinding(rootView, close, addMoneyButton, moveMoneyButton, settings, title, balance, avatar);
    }
    // Converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
