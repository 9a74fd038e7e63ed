/*
 * Binds the fragment_wallet_settings layout to nine required views: an emoji image, the action
 * button, labels, two EditTexts for emoji and wallet name, a FastSelector emoji bar, a loading
 * view and a NavBar2Level toolbar. Both inflate overloads funnel into bind, which looks each id up
 * in field order and stops at the first that is absent. An instance exists only when every lookup
 * has succeeded, so its fields can be used without null checks. Otherwise bind throws a
 * NullPointerException whose message holds the missing id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_wallet_settings: the views its screen reads. */
public final class FragmentWalletSettingsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.ImageView addEmojiImage;

  @NonNull
  public final android.widget.TextView btnAction;

  @NonNull
  public final android.widget.TextView detailsTitle;

  /**
   * One of two EditText fields; walletName is the other. Both are found by their own ids, so
   * swapping them in the constructor call would compile but cross the two inputs.
   */
  @NonNull
  public final android.widget.EditText emoji;

  @NonNull
  public final com.melletix.bluerocket.view.fast_selector.FastSelector emojiBar;

  @NonNull
  public final android.widget.TextView iconLabel;

  /**
   * Held as a plain View, not wrapped in a nested binding class, so any of its children must be
   * found through it by id.
   */
  @NonNull
  public final android.view.View loadingBinding;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final android.widget.EditText walletName;

  private FragmentWalletSettingsBinding(@NonNull View rootView, @NonNull android.widget.ImageView addEmojiImage, @NonNull android.widget.TextView btnAction, @NonNull android.widget.TextView detailsTitle, @NonNull android.widget.EditText emoji, @NonNull com.melletix.bluerocket.view.fast_selector.FastSelector emojiBar, @NonNull android.widget.TextView iconLabel, @NonNull android.view.View loadingBinding, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull android.widget.EditText walletName) {
    this.rootView = rootView;
    this.addEmojiImage = addEmojiImage;
    this.btnAction = btnAction;
    this.detailsTitle = detailsTitle;
    this.emoji = emoji;
    this.emojiBar = emojiBar;
    this.iconLabel = iconLabel;
    this.loadingBinding = loadingBinding;
    this.toolbar = toolbar;
    this.walletName = walletName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams, and addView below does the attaching. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_wallet_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_emoji_image;
      android.widget.ImageView addEmojiImage = ViewBindings.findChildViewById(rootView, id);
      if (addEmojiImage == null) {
        break missingId;
      }

      id = R.id.btn_action;
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.details_title;
      android.widget.TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.emoji;
      android.widget.EditText emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.emoji_bar;
      com.melletix.bluerocket.view.fast_selector.FastSelector emojiBar = ViewBindings.findChildViewById(rootView, id);
      if (emojiBar == null) {
        break missingId;
      }

      id = R.id.icon_label;
      android.widget.TextView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.loading_binding;
      android.view.View loadingBinding = ViewBindings.findChildViewById(rootView, id);
      if (loadingBinding == null) {
        break missingId;
      }

      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup. If only wallet_name is missing, the eight views already found are discarded
      // and the exception names wallet_name.
      id = R.id.wallet_name;
      android.widget.EditText walletName = ViewBindings.findChildViewById(rootView, id);
      if (walletName == null) {
        break missingId;
      }

      return new FragmentWalletSettingsBinding(rootView, addEmojiImage, btnAction, detailsTitle, emoji, emojiBar, iconLabel, loadingBinding, toolbar, walletName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
