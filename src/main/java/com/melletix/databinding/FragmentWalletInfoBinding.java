/*
 * Wraps the views of the fragment_wallet_info layout in typed fields. Callers can let inflate
 * build the view tree or pass an existing root to bind. Both routes end in bind, which looks up
 * the toolbar and then the empty carousel. It throws if either is absent, so a returned binding
 * always holds both views.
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

/** View binding for layout fragment_wallet_info: the views its screen reads. */
public final class FragmentWalletInfoBinding implements ViewBinding {
  /**
   * Root of the inflated or supplied tree, returned unchanged by getRoot; the other fields are
   * views found under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level toolbar;

  @NonNull
  public final com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyCarousel;

  private FragmentWalletInfoBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level toolbar, @NonNull com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyCarousel) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.emptyCarousel = emptyCarousel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the inflater returns the layout's own root rather
    // than parent, while parent still supplies layout params. Attaching is then done by hand, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wallet_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a miss breaks out of the block with id naming
    // the view that failed. Example: if toolbar is found and empty_carousel is missing, id is left
    // as R.id.empty_carousel.
    missingId: {
      id = R.id.toolbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.empty_carousel;
      com.melletix.presentation.multiwallets.WalletListEmptyCarousel emptyCarousel = ViewBindings.findChildViewById(rootView, id);
      if (emptyCarousel == null) {
        break missingId;
      }

      return new FragmentWalletInfoBinding(rootView, toolbar, emptyCarousel);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
