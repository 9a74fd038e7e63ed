/*
 * Binds an inflated layout with a ConstraintLayout root to typed fields for nine child references,
 * among them two MaterialEditText inputs, a FastSelector, a NavBar2Level toolbar and a nested
 * LoadingBinding. The static bind method is the sole factory. It resolves the children in a fixed
 * order, builds the nested binding from the loading view once that view is found, and then calls
 * the private constructor. Any unresolved id ends bind with a NullPointerException naming that id,
 * so no partly filled instance is returned.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.fast_selector.FastSelector;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmojiPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addEmojiImage;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final AppCompatTextView detailsTitle;

  @NonNull
  public final MaterialEditText emojiInput;

  @NonNull
  public final FastSelector emojiBar;

  @NonNull
  public final AppCompatTextView iconLabel;

  /**
   * Unlike the other fields this holds a binding object rather than a view; its contents come from
   * LoadingBinding.bind applied to the child with id loading.
   */
  @NonNull
  public final LoadingBinding loadingBinding;

  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final MaterialEditText walletNameInput;

  private EmojiPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addEmojiImage, @NonNull Button btnAction,
      @NonNull AppCompatTextView detailsTitle, @NonNull MaterialEditText emojiInput,
      @NonNull FastSelector emojiBar, @NonNull AppCompatTextView iconLabel,
      @NonNull LoadingBinding loadingBinding, @NonNull NavBar2Level toolbar,
      @NonNull MaterialEditText walletNameInput) {
    this.rootView = rootView;
    this.addEmojiImage = addEmojiImage;
    this.btnAction = btnAction;
    this.detailsTitle = detailsTitle;
    this.emojiInput = emojiInput;
    this.emojiBar = emojiBar;
    this.iconLabel = iconLabel;
    this.loadingBinding = loadingBinding;
    this.toolbar = toolbar;
    this.walletNameInput = walletNameInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.add_emoji_image;
      AppCompatImageView addEmojiImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (addEmojiImage == null) {
        break missingId;
      }

      id = R.id.btn_action;
      Button btnAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.details_title;
      AppCompatTextView detailsTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      // The input is looked up under the id emoji, not an id matching the field name.
      id = R.id.emoji;
      MaterialEditText emojiInput = (MaterialEditText) ViewBindings.findChildViewById(rootView, id);
      if (emojiInput == null) {
        break missingId;
      }

      id = R.id.emoji_bar;
      FastSelector emojiBar = (FastSelector) ViewBindings.findChildViewById(rootView, id);
      if (emojiBar == null) {
        break missingId;
      }

      id = R.id.icon_label;
      AppCompatTextView iconLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      // The loading child is fetched as a plain View with no cast, and only after the null check
      // is it passed to LoadingBinding.bind, so an absent loading view is reported by this method.
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding loadingBinding = LoadingBinding.bind(loading);

      id = R.id.toolbar;
      NavBar2Level toolbar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_name;
      MaterialEditText walletNameInput = (MaterialEditText) ViewBindings.findChildViewById(rootView, id);
      if (walletNameInput == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type fails with ClassCastException only once all children were found.
      return new EmojiPickerBinding((ConstraintLayout) rootView, addEmojiImage, btnAction,
          detailsTitle, emojiInput, emojiBar, iconLabel, loadingBinding, toolbar,
          walletNameInput);
    }
    // The message uses the full resource name from getResourceName, resolved from the id still
    // held from the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
