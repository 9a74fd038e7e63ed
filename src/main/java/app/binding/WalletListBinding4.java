/*
 * Binds a ConstraintLayout root to six views and one nested binding. The views are a CaptionNote,
 * a SmallButton, a FeedbackText, a NavBar2Level toolbar, a RecyclerView and a CTAButton, and the
 * nested binding is a LoadingBinding built from the child with id loading. bind looks up each id
 * in turn and throws with the resource name of the first one absent. It wraps the loading child
 * before going on, so the nested binding is ready when the outer one is built.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.buttons.SmallButton;
import com.melletix.bluerocket.view.info_communication.CaptionNote;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class WalletListBinding4 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CaptionNote caption;

  @NonNull
  public final SmallButton createWalletButton;

  @NonNull
  public final FeedbackText info;

  /**
   * Holds the nested binding, not the view itself; the loading view is reached through this
   * binding rather than through a field of its own.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final RecyclerView walletList;

  @NonNull
  public final CTAButton walletSelectedButton;

  private WalletListBinding4(@NonNull ConstraintLayout rootView, @NonNull CaptionNote caption,
      @NonNull SmallButton createWalletButton, @NonNull FeedbackText info,
      @NonNull LoadingBinding loading, @NonNull NavBar2Level toolbar,
      @NonNull RecyclerView walletList, @NonNull CTAButton walletSelectedButton) {
    this.rootView = rootView;
    this.caption = caption;
    this.createWalletButton = createWalletButton;
    this.info = info;
    this.loading = loading;
    this.toolbar = toolbar;
    this.walletList = walletList;
    this.walletSelectedButton = walletSelectedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletListBinding4 bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.caption;
      CaptionNote caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.create_wallet_button;
      SmallButton createWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (createWalletButton == null) {
        break missingId;
      }

      id = R.id.info;
      FeedbackText info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loading;
      // Looked up as a plain View, since it is only passed on to LoadingBinding.bind and never
      // stored here.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // This nested bind runs before toolbar and the later views are searched, so any exception it
      // throws comes ahead of a missing-view error for those ids.
      LoadingBinding loadingBinding = LoadingBinding.bind(loading);

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wallet_list;
      RecyclerView walletList = ViewBindings.findChildViewById(rootView, id);
      if (walletList == null) {
        break missingId;
      }

      id = R.id.wallet_selected_button;
      CTAButton walletSelectedButton = ViewBindings.findChildViewById(rootView, id);
      if (walletSelectedButton == null) {
        break missingId;
      }

      // The loading argument is the nested binding built above, not the raw view, matching the
      // constructor's LoadingBinding parameter.
      return new WalletListBinding4((ConstraintLayout) rootView, caption, createWalletButton, info,
          loadingBinding, toolbar, walletList, walletSelectedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
