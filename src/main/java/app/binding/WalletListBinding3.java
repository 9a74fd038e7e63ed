/*
 * Binds a ConstraintLayout root with a done button, an included loading layout, a two-level nav
 * bar and a RecyclerView for the wallet list. bind looks them up by id in that order and calls the
 * private constructor only after all four succeed, so no field is null. The first missing id is
 * reported in a NullPointerException by its resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class WalletListBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton doneButton;

  /**
   * loading holds a nested LoadingBinding for the included layout rather than the included view
   * itself.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final RecyclerView walletList;

  private WalletListBinding3(@NonNull ConstraintLayout rootView, @NonNull CTAButton doneButton,
      @NonNull LoadingBinding loading, @NonNull NavBar2Level toolbar,
      @NonNull RecyclerView walletList) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.loading = loading;
    this.toolbar = toolbar;
    this.walletList = walletList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletListBinding3 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.done_button;
      CTAButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The included layout's root is wrapped by LoadingBinding.bind right after its own null
      // check, before toolbar and wallet_list are searched for.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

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

      // The root is cast last, so a root that is not a ConstraintLayout is detected only after
      // every child was found.
      return new WalletListBinding3((ConstraintLayout) rootView, doneButton, binding_loading,
          toolbar, walletList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
